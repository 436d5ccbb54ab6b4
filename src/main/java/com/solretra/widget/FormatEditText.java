/*
 * Formats typed text into groups of four characters separated by a space as the user types, while
 * getRealText returns the text with every delimiter removed. A text watcher strips the delimiters,
 * regroups the text, writes it back with setText and then repositions the cursor; the isRun flag
 * makes the watcher skip the nested change event that its own setText causes.
 */
package com.solretra.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class FormatEditText extends EditText {

	
	private boolean isRun = false;
	private String mOutputString = "";
	private String mDelimiter = " ";
	private int mUnitLength = 4;
	
	
	public FormatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new MyTextWatcher());
	}
	
	public String getRealText() {
		String realText = getText().toString();
		return realText.replace(mDelimiter, "");
	}
	
	private class MyTextWatcher implements TextWatcher {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(isRun) {
				isRun = false; return;
			}else{
				isRun = true;
			}
			mOutputString = "";
			String tempString = s.toString();
			int index = 0;
			
			tempString = tempString.replace(mDelimiter, "");
			
			// Strict comparison leaves no trailing delimiter: "12345678" becomes "1234 5678".
			while (mUnitLength+index < tempString.length()) {
				mOutputString = mOutputString
						+ tempString.substring(index, mUnitLength+index)
						+ mDelimiter;
				index+=mUnitLength;
			}
			mOutputString = mOutputString + tempString.substring(index, tempString.length());
			
			// Read before setText, which moves the cursor.
			int inputCursorPosition = getSelectionStart();
			
			//按回删键 光标没有增加
			FormatEditText.this.setText(mOutputString);
			try{
				// Inserting at a group boundary steps over the new delimiter: typing the fifth
				// digit gives "1234 5" with cursor 5, moved to 6.
				if(inputCursorPosition % (mUnitLength+1) == 0 && before == 0) {
					if(inputCursorPosition+1 <= mOutputString.length()) {
						FormatEditText.this.setSelection(inputCursorPosition+1);
					}else {
						FormatEditText.this.setSelection(mOutputString.length());
					}
				}else if(before == 1 && inputCursorPosition < mOutputString.length()) {
						FormatEditText.this.setSelection(inputCursorPosition);
				}else if(before == 0 && inputCursorPosition < mOutputString.length()) {
					FormatEditText.this.setSelection(inputCursorPosition);
				}else {
					FormatEditText.this.setSelection(mOutputString.length());
				}
			}catch (Exception e) {
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}

	}

}

/*
 * A confirm dialog with one text field. OK reads the entered text and checks it: empty text or
 * text over 20 characters only shows a toast and leaves the dialog open. Otherwise OK hands the
 * text to the listener and then dismisses the dialog. Cancel only dismisses.
 * setOnRightBtnClickedListener must be called before the user can confirm valid text, because the
 * OK handler calls the listener with no null check.
 */
package com.synovel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synovel.bear.R;
import com.solretra.util.Utils;

public class EditTextDialog extends Dialog {

    private TextView okTextView;
    private TextView cancleTextView;
    private EditText content;
    private OnRightBtnClickedListener onRightBtnClickedListener;

    public EditTextDialog(Context context){
        // Passes theme 0 to the Dialog constructor, which then uses the context's default dialog
        // theme.
        this(context, 0);
    }

    public EditTextDialog(Context context, int theme) {
        super(context, theme);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        setContentView(view);

        okTextView=(TextView)view.findViewById(R.id.okTextView);
        content=(EditText)view.findViewById(R.id.content);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text= Utils.getActualText(content);
                // The toasts read "the cancel reason cannot be empty" and "at most 20 characters".
                // For example, 20 characters are accepted and 21 are rejected.
                if (TextUtils.isEmpty(text)){
                    Utils.showToast("撤销原因不能为空");
                }else if (text.length()>20){
                    Utils.showToast("最多只能20个字");
                }else{
                    // The listener gets the text before dismiss() runs, so it sees the dialog
                    // still showing.
                    onRightBtnClickedListener.onRightBtnClicked(text);
                    dismiss();
                }
            }
        });

        cancleTextView=(TextView)view.findViewById(R.id.cancleTextView);
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnRightBtnClickedListener(OnRightBtnClickedListener onRightBtnClickedListener) {
        this.onRightBtnClickedListener = onRightBtnClickedListener;
    }

    public interface OnRightBtnClickedListener {
        public void onRightBtnClicked(String text);
    }



}

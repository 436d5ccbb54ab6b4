package com.solretra.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solretra.util.DateUtils;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

	TextView textView;
	

	public DatePickerFragment() {}
	
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int[] date = DateUtils.getDate();
		// getDate counts months from 1, the dialog from 0.
		return new DatePickerDialog(getActivity(), this, date[0], date[1] - 1, date[2]);
	}

	/**
	 * Requires setTextView to have been called first. A fragment rebuilt by the system finds the
	 * view again in its target fragment, by the view id given as the target request code.
	 */
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (textView == null) {
			textView = (TextView) getTargetFragment().getView().findViewById(getTargetRequestCode());
		}
		// Months arrive counted from 0, so March comes in as 2 and is formatted as 3.
		textView.setText(DateUtils.getDateText(year, month+1, day));
	}
}

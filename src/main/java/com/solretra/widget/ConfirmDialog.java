/*
 * A one-button notice whose OK button and cancel path both go through finishActivityIfAsked, so
 * when the flag is set the host activity ends the same way however the user closes the dialog.
 */
package com.solretra.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solretra.app.R;

/**
 * A message with one OK button. With setFinishActivity(true), closing it by the button or by back
 * also finishes the activity below.
 */
public class ConfirmDialog extends DialogFragment {

    private String mMessage;
    private boolean mFinishActivity;

    public ConfirmDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public ConfirmDialog setFinishActivity(boolean finishActivity) {
        mFinishActivity = finishActivity;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(mMessage)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivityIfAsked();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel runs for back, and for a touch outside where the dialog allows it. The OK
        // button dismisses rather than cancels, which is why its listener makes its own call.
        super.onCancel(dialog);
        finishActivityIfAsked();
    }

    private void finishActivityIfAsked() {
        // getActivity is null once the fragment is detached, and then nothing is finished.
        if (mFinishActivity && getActivity() != null) {
            getActivity().finish();
        }
    }
}

/*
 * A confirmation dialog that reports through one Listener. init stores the title, message and
 * listener, and the OK, Cancel and cancel paths each call onResult once with the answer.
 */
package com.solretra.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solretra.app.R;

/**
 * An OK/Cancel question. OK reports true; Cancel or back reports false. An empty title shows no
 * title.
 */
public class SimpleDialog extends DialogFragment {

    private String mTitle;
    private String mMessage;
    private Listener mListener;

    public interface Listener {
        void onResult(boolean confirmed);
    }

    /**
     * Must run before the dialog is shown, since onCreateDialog and onCancel read these fields. A
     * listener is required, because every path calls it.
     */
    public void init(String title, String message, Listener listener) {
        mTitle = title;
        mMessage = message;
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onResult(true);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onResult(false);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or an outside touch ends up here. The Cancel button does not, because it dismisses
        // instead of cancelling, so false is not sent twice.
        super.onCancel(dialog);
        mListener.onResult(false);
    }
}

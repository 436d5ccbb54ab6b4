/*
 * Builds an AlertDialog from values set through chained setters. Callers set the title, message,
 * button texts and listeners, then show the fragment, and onCreateDialog reads those fields. The
 * left text becomes the negative button and the right text the positive one, each added only when
 * non-null. The values live only in the fields, not in the fragment's arguments.
 */
package com.solretra.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A titled message with up to two buttons. A button shows only when its text is set; a click
 * calls that side's listener, if any, and closes the dialog.
 */
public class CommonDialog extends DialogFragment {

    private String mTitle;
    private String mMessage;
    private String mLeftButton;
    private String mRightButton;
    /**
     * Either listener may stay null, and a click on that side then only closes the dialog.
     */
    private OnLeftButtonClickListener mOnLeftButtonClickListener;
    private OnRightButtonClickListener mOnRightButtonClickListener;

    public interface OnLeftButtonClickListener {
        void onLeftButtonClicked();
    }

    public interface OnRightButtonClickListener {
        void onRightButtonClicked();
    }

    /**
     * Setters return this so calls can be chained, as in new
     * CommonDialog().setTitle(t).setRightButton(ok). They take effect only if called before
     * onCreateDialog runs.
     */
    public CommonDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public CommonDialog setLeftButton(String text) {
        mLeftButton = text;
        return this;
    }

    public CommonDialog setRightButton(String text) {
        mRightButton = text;
        return this;
    }

    public CommonDialog setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        mOnLeftButtonClickListener = listener;
        return this;
    }

    public CommonDialog setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        mOnRightButtonClickListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button sits left of the positive one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage);
        // An empty string is not null, so it still adds a button, one with no text.
        if (mLeftButton != null) {
            builder.setNegativeButton(mLeftButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener field is read at click time, so a listener set after the dialog
                    // is shown still gets the click.
                    if (mOnLeftButtonClickListener != null) {
                        mOnLeftButtonClickListener.onLeftButtonClicked();
                    }
                }
            });
        }
        if (mRightButton != null) {
            builder.setPositiveButton(mRightButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mOnRightButtonClickListener != null) {
                        mOnRightButtonClickListener.onRightButtonClicked();
                    }
                }
            });
        }
        return builder.create();
    }
}

/*
 * Static helper that builds and shows a non-cancelable AlertDialog and forwards its buttons to a
 * two-method listener.
 */
package com.solretra.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class IosDialog {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    /**
     * Shows a title-less message that must be answered with a button. An empty cancelText leaves
     * only the confirm button.
     */
    public static AlertDialog showNoTitleInfoDialog(Context context, String message, String cancelText,
                                                    String confirmText, final DialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                });
        // Null and "" both count as empty here, and with one button, cancel is never called.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.cancel();
                }
            });
        }
        // show builds and displays the dialog in one step. The returned dialog lets the caller
        // dismiss it from code.
        return builder.show();
    }
}

/*
 * Builds a two-entry menu in code: a white vertical LinearLayout holding a save entry and a cancel
 * entry, each a centred TextView from createEntry. The save entry dismisses the dialog and then
 * calls the OnSaveClickedListener if one is set. Cancel and touches outside only close it.
 */
package com.synovel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovel.bear.R;
import com.solretra.util.Utils;

/**
 * A small menu of a picture: save it to the gallery, or cancel. Either entry closes the menu.
 */
public class MenuDialog extends Dialog {

    private OnSaveClickedListener mOnSaveClickedListener;

    public MenuDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The dialog theme's window is transparent, so the menu draws its own background.
        root.setBackgroundColor(Color.WHITE);
        root.addView(createEntry(context, R.string.menu_save_to_gallery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the listener runs, so anything the listener opens
                // next does not appear under the menu.
                dismiss();
                if (mOnSaveClickedListener != null) {
                    mOnSaveClickedListener.onSaveBtnClicked();
                }
            }
        }));
        root.addView(createEntry(context, R.string.menu_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        // The width is Utils.dip2px(context, 240), and the height wraps the two entries.
        setContentView(root, new LinearLayout.LayoutParams(Utils.dip2px(context, 240),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    private static TextView createEntry(Context context, int textId, View.OnClickListener listener) {
        TextView entry = new TextView(context);
        entry.setText(textId);
        // Opaque dark grey text at 16, which the one-argument setTextSize reads as sp.
        entry.setTextColor(0xFF333333);
        entry.setTextSize(16);
        entry.setGravity(Gravity.CENTER);
        int padding = Utils.dip2px(context, 14);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(listener);
        return entry;
    }

    public void setOnSaveClickedListener(OnSaveClickedListener listener) {
        mOnSaveClickedListener = listener;
    }

    public interface OnSaveClickedListener {
        void onSaveBtnClicked();
    }
}

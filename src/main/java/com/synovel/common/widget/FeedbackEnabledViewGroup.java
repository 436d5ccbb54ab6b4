/*
 * A vertical, centred LinearLayout that is clickable by default and lowers its alpha to
 * PRESSED_ALPHA while pressed.
 */
package com.synovel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A clickable tile that stacks its children vertically, centred, and dims while pressed.
 */
public class FeedbackEnabledViewGroup extends LinearLayout {

    private static final float PRESSED_ALPHA = 0.6f;

    public FeedbackEnabledViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every state change, so releasing restores full opacity. The alpha dims the whole
        // group, children included.
        setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
    }
}

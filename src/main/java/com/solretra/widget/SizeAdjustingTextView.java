/*
 * Measures normally, then lowers the text size one pixel at a time, starting from the layout size,
 * until the text fits between the compound paddings or reaches the floor. It measures again only
 * if the size changed.
 */
package com.solretra.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text, down to MIN_TEXT_SIZE_SP, until the text fits its
 * width. Each measure starts again from the size given in the layout.
 */
public class SizeAdjustingTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    private final float mMaxTextSize;

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before anything changes the size, so it stays the layout's starting size for every
        // later measure.
        mMaxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        String text = getText().toString();
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // For example, 40px text measuring 260px with 240px available drops to 39, 38 and so on
        // until it fits. Sizes are in pixels, and the floor is MIN_TEXT_SIZE_SP converted for this
        // screen.
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Comparing with the current size skips setTextSize, which requests a new layout, when
        // nothing changed.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

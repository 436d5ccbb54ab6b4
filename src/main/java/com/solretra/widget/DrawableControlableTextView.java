/*
 * Rescales bitmap-backed compound drawables to the height given by the drawableHeight attribute,
 * keeping their width-to-height ratio. The three-argument constructor reads that height, then
 * rescales the drawables already present; later calls to setCompoundDrawablesWithIntrinsicBounds
 * go through the same updateDrawable step before reaching TextView.
 */
package com.solretra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solretra.app.R;

class DrawableControlableTextView extends TextView {

	/**
	 * Target drawable height in pixels; 0 or less leaves drawables unscaled.
	 */
	private int mDrawableHeight;
	
	public DrawableControlableTextView(Context context) {
		super(context);
	}
	
	public DrawableControlableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DrawableControlableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableControlableTextView, defStyle, 0);
        mDrawableHeight = a.getDimensionPixelSize(R.styleable.DrawableControlableTextView_drawableHeight, 0);
        
        // Drawables set before the height was read are rescaled here.
        updateDrawable(getCompoundDrawables());
		a.recycle();
	}

	/**
	 * Rounds each scaled edge to the nearest int by adding 0.5 before truncating, e.g. left 3 at
	 * scale 1.5 becomes 5.
	 */
	static public void scale(Rect rect, float scale) {
		if(scale != 1) {
			rect.left = (int)(rect.left * scale + 0.5f);
			rect.top = (int)(rect.top * scale + 0.5f);
			rect.right = (int)(rect.right * scale + 0.5f);
			rect.bottom = (int)(rect.bottom * scale + 0.5f);
		}
	}
	
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
			Drawable top, Drawable right, Drawable bottom) {
		
		updateDrawable(new Drawable[]{left, top, right, bottom});
	}
	
	private void updateDrawable(Drawable[] drawables) {
		if(mDrawableHeight > 0) {
			int order = 0;
			for (Drawable drawable : drawables) {
				if(drawable != null && drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if(bitmap != null) {
						// Width follows the ratio with integer division, e.g. a 40x20 bitmap at
						// height 30 becomes 60x30.
						bitmap = Bitmap.createScaledBitmap(bitmap, mDrawableHeight * bitmap.getWidth() / bitmap.getHeight(), mDrawableHeight, true);
						drawables[order] = new BitmapDrawable(getContext().getResources(), bitmap);
					}
				}
				order++;
			}
		}
		super.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

}

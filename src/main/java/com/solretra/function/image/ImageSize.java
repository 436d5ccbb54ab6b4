/*
 * Holds an immutable pixel size and maps an ImageView's scale type onto the two fitting modes that
 * image sizing tells apart: fitting inside, or cropping.
 */
package com.solretra.function.image;

import android.widget.ImageView;

/**
 * A width and height in pixels.
 */
public class ImageSize {

    /**
     * Both values are stored as given, and nothing checks for zero or negative sizes.
     */
    private final int mWidth;
    private final int mHeight;

    public ImageSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * How an image is fitted to its view: FIT_INSIDE shows the whole image, CROP fills the view
     * and may cut the image.
     */
    public enum ViewScaleType {
        FIT_INSIDE, CROP;

        /**
         * FIT_CENTER, FIT_XY, FIT_START, FIT_END and CENTER_INSIDE fit inside; CENTER,
         * CENTER_CROP and MATRIX crop.
         */
        public static ViewScaleType getMyScaleType(ImageView.ScaleType scaleType) {
            // A null scaleType throws NullPointerException here, since switching on a null enum
            // fails.
            switch (scaleType) {
                case FIT_CENTER:
                case FIT_XY:
                case FIT_START:
                case FIT_END:
                case CENTER_INSIDE:
                    return FIT_INSIDE;
                default:
                    return CROP;
            }
        }
    }
}

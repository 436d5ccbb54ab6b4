/*
 * Turns on crop-to-padding for an ImageView, a call available from API level 16.
 */
package com.solretra.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ApiLevel16Methods {
    public static void setImageViewCropToPadding(ImageView view) {
        view.setCropToPadding(true);
    }
}

/*
 * Process-wide LRU cache of decoded bitmaps keyed by path and width.
 */
package com.solretra.function.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.solretra.app.Config;

public class GlobalImageCache extends LruCache<ImageKey, Bitmap> {
    private static final String TAG = "GlobalImageCache";
    private static GlobalImageCache sInstance = new GlobalImageCache();

    @Override
    protected int sizeOf(ImageKey key, Bitmap value) {
        // Measuring entries in bytes makes the capacity from Config a byte budget, a quarter of
        // the app's memory class.
        return ImageUtils.getBitmapBytesSize(value);
    }

    private GlobalImageCache() {
        super(Config.getImageCacheSize());
    }

    public static GlobalImageCache getInstance() {
        return sInstance;
    }

    @Override
    protected Bitmap create(ImageKey key) {
        return super.create(key);
    }
}

package com.solretra.app;

import com.solretra.function.image.ImageUtils;

/**
 * Global configuration.
 */
public class Config {
    /**
     * custom initialization method. Call this method on application launch.
     */
    public static void init() {

    }

    /**
     * @return image cache size.
     */
    public static int getImageCacheSize() {
        // A quarter of the memory class. For example, 64 MB gives a cache of 16 MB.
        return (int) (ImageUtils.getMaxAvailableMemory() / 4);
    }
}

/*
 * Cache key that pairs an image path with the maximum width it was decoded for, so one file
 * decoded at two widths gives two entries.
 */
package com.solretra.function.image;

import java.util.Locale;

class ImageKey {
    int maxWidth;
    String path;

    public ImageKey(String path, int maxWidth) {
        this.maxWidth = maxWidth;
        this.path = path;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, which compares the same two fields.
        return path.hashCode() * 31 + maxWidth;
    }

    @Override
    public boolean equals(Object another) {
        if (another != null && another instanceof ImageKey) {
            ImageKey o = (ImageKey)another;
            return path.equals(o.path) && maxWidth == o.maxWidth;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "ImageKey %s, %d",
                path, maxWidth);
    }
}

/*
 * Decodes a bitmap at a reduced size from a resource id, a file path or a byte array, in two
 * passes over the same source. The first pass sets inJustDecodeBounds, so BitmapFactory only fills
 * outWidth and outHeight. Those sizes and the requested size feed computeImageSampleSize, and its
 * result becomes inSampleSize for the second, real decode.
 */
package com.solretra.function.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ScaledBitmapHelper {

    public static Bitmap decodeSampledBitmap(Resources res, ImageView.ScaleType scaleType, boolean powerOf2Scale,
            int reqWidth, int reqHeight, Object picResource) {

        ImageSize targetSize;
        ImageSize.ViewScaleType viewScaleType;
        ImageSize imageSize;
        int targetScaleSize;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this returns no bitmap; only the size fields in options are
        // filled.
        decodePicture(res, picResource, options);

        imageSize = getSrcSize(options);
        targetSize = getTargetSize(reqWidth, reqHeight);
        viewScaleType = ImageSize.ViewScaleType.getMyScaleType(scaleType);
        targetScaleSize = computeImageSampleSize(imageSize, targetSize, viewScaleType, powerOf2Scale);

        options.inSampleSize = targetScaleSize;
        // This flag must be cleared before the second decode, or that decode would also return
        // only bounds.
        options.inJustDecodeBounds = false;
        return decodePicture(res, picResource, options);
    }

    private static Bitmap decodePicture(Resources res, Object picResource, BitmapFactory.Options options) {

        Bitmap out = null;

        if (picResource instanceof Integer) {
            out = BitmapFactory.decodeResource(res, (Integer) picResource, options);

        } else if (picResource instanceof String) {
            out = BitmapFactory.decodeFile((String) picResource, options);

        } else if (picResource instanceof byte[]) {
            byte[] byteArray = (byte[]) picResource;
            out = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        } else {
            // Any other source type, including null, throws here.
            throw new ClassCastException("android<BitmapFactory>API don't support this dataType");
        }

        return out;
    }

    private static ImageSize getSrcSize(BitmapFactory.Options options) {

        return new ImageSize(options.outWidth, options.outHeight);
    }

    private static ImageSize getTargetSize(int width, int height) {

        return new ImageSize(width, height);
    }

    /**
     * Returns the factor by which each side is shrunk. Target width and height must be non-zero
     * because they are divisors. Example, source 3000x2000 into 600x400: both quotients are 5, so
     * the plain result is 5. The power-of-two FIT_INSIDE path halves to 1500x1000 and then
     * 750x500, and stops at 4.
     */
    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize,
            ImageSize.ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
        int widthScale = srcWidth / targetWidth;
        int heightScale = srcHeight / targetHeight;

        switch (viewScaleType) {
        case FIT_INSIDE:
            if (powerOf2Scale) {
                // Keeps halving while either side is still at least its target, so the larger
                // ratio decides.
                while ((srcWidth / 2 >= targetWidth) || (srcHeight / 2 >= targetHeight)) {
                    srcWidth /= 2;
                    srcHeight /= 2;
                    scale *= 2;
                }
            } else {
                // For a 1000x2000 source and a 600x400 target the quotients are 1 and 5:
                // FIT_INSIDE takes 5 and CROP takes 1.
                scale = Math.max(widthScale, heightScale);
            }
            break;
        case CROP:
            if (powerOf2Scale) {
                // Halves only while both sides still cover their targets, so neither side drops
                // below its target.
                while (srcWidth / 2 >= targetWidth && srcHeight / 2 >= targetHeight) {
                    srcWidth /= 2;
                    srcHeight /= 2;
                    scale *= 2;
                }
            } else {
                scale = Math.min(widthScale, heightScale);
            }
            break;
        }

        // A quotient is 0 when the source is smaller than the target. Clamping to 1 means such
        // images decode at full size.
        scale = scale < 1 ? 1 : scale;
        return scale;
    }
}

/*
 * Turns text into a barcode bitmap. The constructor fixes the content, format and size.
 * encodeAsBitmap asks ZXing's MultiFormatWriter for a bit matrix, picking UTF-8 only when some
 * character lies outside Latin-1, then paints each matrix cell as one pixel.
 */
package com.solretra.function.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a barcode of text content as a square bitmap. Only text content is supported, so the
 * bundle and type arguments (the content kind, "TEXT_TYPE") are not read.
 */
public class QRCodeEncoder {

    private final String mContents;
    private final BarcodeFormat mFormat;
    private final int mDimension;

    /**
     * format is a BarcodeFormat name, e.g. BarcodeFormat.QR_CODE.toString().
     */
    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        mContents = data;
        // valueOf throws IllegalArgumentException for a name that is not a BarcodeFormat constant,
        // so a bad format fails at construction rather than at encoding.
        mFormat = BarcodeFormat.valueOf(format);
        mDimension = dimension;
    }

    /**
     * Black modules on white, dimension x dimension pixels.
     */
    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = null;
        // The default ISO-8859-1 cannot hold other characters, e.g. Chinese text.
        if (!isLatin1(mContents)) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix matrix = new MultiFormatWriter().encode(mContents, mFormat, mDimension, mDimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The pixel array is filled row by row, with cell (x, y) at index y * width + x. For
            // example, x 3 on row 2 of a 100-wide matrix is index 203.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static boolean isLatin1(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0xFF, such as a Chinese character, means Latin-1 cannot hold the
            // text. An empty string counts as Latin-1 and keeps the default charset.
            if (text.charAt(i) > 0xFF) {
                return false;
            }
        }
        return true;
    }
}

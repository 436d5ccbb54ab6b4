/*
 * Decodes bitmaps from byte arrays or file paths with downsampling, and offers helpers to save,
 * share, edit or set a bitmap as wallpaper. Decoding first reads only the image bounds, derives a
 * sample size from them, then decodes with the same options; an out-of-memory error empties
 * GlobalImageCache and retries once. The memory class is read once and cached for sizing the image
 * cache.
 */
package com.solretra.function.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.solretra.app.R;
import com.solretra.util.FileUtils;
import com.solretra.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
    /**
     * Zero or below means not yet read; the first getMaxAvailableMemory call fills it.
     */
    public static long sAvailableMemory = -1;

    public static Bitmap decodeBitmap(Object data, int maxWidth) {
        BitmapFactory.Options opt = getBitmapSize(data);
        // Example: 1000 pixels wide with maxWidth 300 gives floor(3.33) = 3; an image no wider
        // than maxWidth keeps the default sample size and decodes at full size.
        if (opt.outWidth > maxWidth) {
            opt.inSampleSize = (int) Math.floor((float) opt.outWidth / maxWidth);
        }
        return decodeBitmap(data, opt);
    }

    public static BitmapFactory.Options getBitmapSize(Object data) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With bounds-only decoding the decoder fills outWidth and outHeight without returning
        // pixels; the flag is reset so the caller can reuse the same options for the real decode.
        opt.inJustDecodeBounds = true;
        ImageUtils.decodeBitmap(data, opt);
        opt.inJustDecodeBounds = false;
        return opt;
    }

    public static Bitmap decodePicture(Object data, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = getBitmapSize(data);

        // Taking the larger ratio scales the image to cover the whole box rather than fit inside
        // it, capped at 1 so it is never enlarged.
        float ratio = Math.min(1.0f, Math.max((float) maxWidth / opt.outWidth, (float) maxHeight / opt.outHeight));
        opt.inSampleSize = (int)Math.floor(1.0f / ratio);

        bitmap = decodeBitmap(data, opt);
        if (bitmap != null) {
            ratio = Math.min(1.0f, Math.max((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            assert ratio > 0.0f;

            // Example: 2000x1000 into 500x500 gives ratios 0.25 and 0.5, so 0.5 and sample size 2,
            // decoding 1000x500; the second ratio is 1, and the crop starts at x 250 for a 500x500
            // result, centred horizontally and taken from the top.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true);
            bitmap = Bitmap.createBitmap(bitmap, Math.max(0, (bitmap.getWidth() - maxWidth) / 2), 0, Math.min(maxWidth, bitmap.getWidth()), Math.min(maxHeight, bitmap.getHeight()), null, false);
        }

        return bitmap;
    }

    public static Bitmap decodeBitmap(Object data, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        try {
            bitmap = decodeBitmapImpl(data, opt);
        } catch (OutOfMemoryError e) {
            GlobalImageCache.getInstance().evictAll();
            bitmap = decodeBitmapImpl(data, opt);
        }
        return bitmap;
    }

    public static Bitmap decodeBitmapImpl(Object data, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        if (data instanceof byte[]) {
            byte[] bytes = (byte[])data;
            // RGB_565 uses two bytes per pixel instead of four, at the cost of alpha.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
        } else if (data instanceof String) {
            String path = (String)data;
            bitmap = loadImage(path, opt);
        } else {
            // Only byte arrays and String paths are accepted.
            throw new IllegalArgumentException();
        }

        return bitmap;
    }

    public static long getMaxAvailableMemory() {
        if (sAvailableMemory > 0) {
            return sAvailableMemory;
        }

        ActivityManager am = (ActivityManager) Utils.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        long memoryClass = am.getMemoryClass();
        // Memory class is in megabytes, so 64 becomes 67108864 bytes; the product is a long, so it
        // does not overflow.
        sAvailableMemory = memoryClass * 1024 * 1024;
        Log.d("Utils", "getMaxAvailableMemory: " + sAvailableMemory);
        return sAvailableMemory;
    }

    public static int getBitmapBytesSize(Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    public static Bitmap loadImage(String path, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            FileUtils.touch(path);
            is = FileUtils.getDecryptedStream(new BufferedInputStream(new FileInputStream(new File(path))));
            // BitmapFactory reads from the stream returned by FileUtils.getDecryptedStream, not
            // directly from the file.
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A path that cannot be opened is deleted and the method returns null.
            new File(path).delete();
        } finally {
            FileUtils.close(is);
        }
        return bitmap;
    }

    public static void saveToGallery(Context context, Bitmap bitmap, String title, String desc) {
        // The target folder is a subfolder of the public Pictures directory, named by the gallery
        // string resource.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Utils.resources.getString(R.string.gallery));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.exists() && dir.isDirectory()) {
            String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The timestamp suffix keeps repeated saves of one title from overwriting each other,
            // unless two happen in the same second.
            File out = new File(dir, title + "_" + dateString + ".jpg");
            Log.d("Utils", "saveToGallery to " + out.getAbsolutePath());
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                Toast.makeText(context, R.string.save_gallery_succeeded,
                        Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                Log.e("Utils", "saveToGallery failed : " + e);
                Toast.makeText(context, R.string.save_gallery_failed,
                        Toast.LENGTH_SHORT).show();
            } finally {
                FileUtils.close(os);
            }
        } else {
            Toast.makeText(context, R.string.gallery_directory_not_found,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void sharePicture(Activity activity, String picturePath) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The picture is shared as a file URI in EXTRA_STREAM; when no app can handle the
            // intent, the user sees a toast instead.
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(picturePath)));
            shareIntent.setType("image/*");
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("Utils", "ActivityNotFoundException when sharePicture");
            Toast.makeText(activity,
                    R.string.no_activity_found_to_share_picture,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void editPicture(Activity activity, String picturePath) {
        try {
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            editIntent.setDataAndType(Uri.fromFile(new File(picturePath)), "image/*");
            editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(editIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("Utils", "ActivityNotFoundException when editPicture");
            Toast.makeText(activity,
                    R.string.no_activity_found_to_edit_picture,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void setWallpaper(Context context, Bitmap bitmap) {
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(context);
        try {
            // Failure is only logged; the user gets no message.
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            Log.e("Utils", "IOException when setWallpaper");
        }
    }
}

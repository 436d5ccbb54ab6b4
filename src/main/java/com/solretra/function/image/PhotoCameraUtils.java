/*
 * Turns camera, gallery and crop results into scaled bitmaps saved as JPEG files under a folder in
 * external storage. Each entry point gets a Bitmap and may shrink it through getSimpleBitmap,
 * which re-encodes it as JPEG and lets ScaledBitmapHelper decode it with a sample size. It then
 * writes the bitmap with bitmapToFile. Every path resolves its folder through getParentDirs, which
 * creates the folder when needed, and results come back as a Picture holding both the file and the
 * bitmap.
 */
package com.solretra.function.image;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solretra.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoCameraUtils {
    public final static int REQUEST_WIDTH = 600;
    public final static int REQUEST_HEIGHT = 400;
    public static String sRootDir = "/SampleStore";

    /**
     * Both paths are computed once, at class load, from the initial sRootDir, so a later
     * setRootDir call does not change them.
     */
    public static String sCutCameraPath = getParentDirs(sRootDir) + "/" + "cut_from_camera.jpg";
    public static String sNoCutCameraPath = getParentDirs(sRootDir) + "/" + "nocut_from_camera.jpg";

    public static void setRootDir(String dir) {
        sRootDir = dir;
    }

    /**
     * Saves the bitmap that the intent carries in its "data" extra and returns the file and the
     * bitmap together. Returns null when the intent has no extras.
     */
    public static Picture getCutPicture(Intent data, String rootDir) {
        Bundle extras = data.getExtras();
        Picture out = null;
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            out = new Picture(bitmapToFile(photo, rootDir), photo);
        }

        return out;
    }

    public enum ACTION {
        NOCUT_CAMERA(273), // 拍照 无剪裁
        NOCUT_PHOTO(546), // 相册 无剪裁
        CUT_CAMERA(1092), // 拍照 剪裁
        CUT_PHOTO(1365), // 相册 剪裁
        CUT(1638); // 仅剪裁

        public final int TYPE;

        ACTION(int type) {
            TYPE = type;
        }
    }

    public static File getRootDirectory() {
        return getParentDirs(sRootDir);
    }

    public static File bitmapToFile(Bitmap bm, String rootDir) {
        // The file name is the current time in milliseconds, placed in the storage folder for
        // rootDir.
        File file = new File(getCutFilePath(System.currentTimeMillis() + ".jpg", rootDir));
        byte[] data = bitmapToBytes(bm);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write returns null instead of a File, so the file in a Picture can be null.
            // The finally block still runs first.
            return null;
        } finally {
            try {
                fos.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return file;
    }

    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public static String getCutFilePath(String fileName, String rootDir) {
        return getParentDirs(rootDir) + "/" + fileName;
    }

    public static File getParentDirs(String rootDir) {
        // rootDir is appended directly to the storage directory, so it must start with a
        // separator, as "/SampleStore" does. Missing folders are created on every call.
        File parentDir = new File(FileUtils.getStorageDir() + rootDir);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return parentDir;
    }

    public static Picture getScaledPictureFromPhoto(String rootDir, Intent data, ContentResolver cr, Resources res,
            int width, int height) {
        Picture out = null;

        if (data != null) {
            Uri imageUri = data.getData();

            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(cr, imageUri);
                if (photo != null) {
                    Bitmap simpleBitmap = getSimpleBitmap(photo, res, width, height);
                    // The original can be recycled here because getSimpleBitmap built a new bitmap
                    // from encoded bytes, not from these pixels.
                    photo.recycle();
                    out = new Picture(bitmapToFile(simpleBitmap, rootDir), simpleBitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return out;
    }

    /**
     * Works like the gallery path but starts from a bitmap already in memory. The caller's bitmap
     * is recycled and must not be used afterwards. A null bitmap gives null.
     */
    public static Picture getScaledPictureFromBitmap(String rootDir, Bitmap photo, Resources res, int width, int height) {
        Picture out = null;
        if (photo != null) {
            Bitmap simpleBitmap = getSimpleBitmap(photo, res, width, height);
            photo.recycle();
            out = new Picture(bitmapToFile(simpleBitmap, rootDir), simpleBitmap);
        }
        return out;
    }

    public static Bitmap getSimpleBitmap(Bitmap photo, Resources res, int width, int height) {
        // Encoding to JPEG bytes lets ScaledBitmapHelper read the bounds first and then decode
        // with a whole-number sample size. Passing false selects a plain quotient rather than a
        // power of two.
        return ScaledBitmapHelper
                .decodeSampledBitmap(res, ImageView.ScaleType.CENTER_INSIDE, false, width, height, bitmapToBytes(photo));
    }

    public static class Picture {
        public File file;
        public Bitmap bitmap;

        public Picture(File file, Bitmap bitmap) {
            this.file = file;
            this.bitmap = bitmap;
        }
    }
}

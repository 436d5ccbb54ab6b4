/*
 * Static file helpers around a disk cache: preparing a destination path, streaming bytes, closing
 * quietly, making directories, refreshing modification times and choosing a storage root.
 * makePathWritable throws IOException when a step that a later write depends on fails, while the
 * other helpers ignore failures.
 */
package com.solretra.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Creates the missing parent directories of destPath and removes a file already there, so the
     * path can be written afresh.
     */
    public static void makePathWritable(String destPath) throws IOException {
        File file = new File(destPath);
        File parent = file.getParentFile();
        // parent is null for a bare file name such as "a.txt". isDirectory is checked first
        // because mkdirs returns false when the directory already exists.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
    }

    /**
     * Copies until the end of is. Neither stream is closed.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at the end of the stream. Each write passes on only the bytes read
        // in that round, so a short last read copies no stale buffer bytes.
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
        os.flush();
    }

    /**
     * Null-safe, and errors while closing are ignored, so it fits a finally block.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    public static void makeDirExists(String dir) {
        File file = new File(dir);
        // A failing mkdirs is not reported, and an existing file of that name is left as it is.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Marks the file as used now. The disk cache removes the oldest files first.
     */
    public static void touch(String path) {
        new File(path).setLastModified(System.currentTimeMillis());
    }

    /**
     * Cached files are stored in plain form, so the stream is returned as it is.
     */
    public static InputStream getDecryptedStream(InputStream is) {
        return is;
    }

    /**
     * External storage when it is mounted, otherwise the app's files directory. No trailing
     * separator.
     */
    public static String getStorageDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Utils.appContext.getFilesDir().getAbsolutePath();
    }
}

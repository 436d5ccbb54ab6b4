package com.solretra.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResUtils
{
    /**
     * Copies a raw resource to the databases directory as dbName. An existing file is replaced
     * only when isForced is true. Failures are printed, not thrown.
     */
    public static void copyDatabaseFile(boolean isForced, String dbName, int resId)
    {
        // The databases directory sits next to the files directory, under the same parent.
        String databasesPath = Utils.appContext.getFilesDir().getParent()
                + File.separator + "databases";
        File databasesDir = new File(databasesPath);
        if (!databasesDir.exists() || isForced)
        {
            try
            {
                databasesDir.mkdir();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        File file = new File(databasesDir, dbName);
        if (!file.exists()||  isForced)
        {
            InputStream in = null;
            FileOutputStream fos = null;
            try
            {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                in = Utils.appContext.getResources().openRawResource(resId);
                fos = new FileOutputStream(file);
                FileUtils.copy(in, fos);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                FileUtils.close(in);
                FileUtils.close(fos);
            }
        }
    }
    /**
     * Makes destPath writable, then copies the asset there. Errors are logged, and both streams
     * are closed on every path.
     */
    public static void deployAsset(String asset, String destPath)
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            is = Utils.resources.getAssets().open(asset);

            FileUtils.makePathWritable(destPath);
            os = new BufferedOutputStream(new FileOutputStream(new File(destPath)));
            FileUtils.copy(is, os);
        }
        catch (IOException e)
        {
            Log.e("Utils", "deployAsset " + asset + " to " + destPath + "failed " + e);
        }
        finally
        {
            FileUtils.close(is);
            FileUtils.close(os);
        }
    }

    /**
     * Returns the asset's bytes. When opening or copying fails it returns an empty array, never
     * null.
     */
    public static byte[] loadAsset(String asset)
    {
        InputStream is = null;
        ByteArrayOutputStream os = null;
        byte[] data = null;
        try
        {
            is = Utils.resources.getAssets().open(asset);
            os = new ByteArrayOutputStream();
            FileUtils.copy(is, os);
            data = os.toByteArray();
        }
        catch (IOException e)
        {
            Log.e("Utils", "loadAsset " + asset + " failed " + e);
            data = new byte[0];
        }
        finally
        {
            FileUtils.close(is);
            FileUtils.close(os);
        }
        return data;
    }
}

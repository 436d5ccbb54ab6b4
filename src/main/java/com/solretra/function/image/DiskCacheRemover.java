/*
 * Trims a cache directory by deleting its oldest files until the total size is back under a limit.
 * checkIfNeeded decides on the main thread, from a time saved in shared preferences, whether a
 * scan is due, then after a delay starts an AsyncTask that runs check in the background. The time
 * is saved only after a scan that had to delete files.
 */
package com.solretra.function.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solretra.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Remove disk cache if its used disk space reach some threshold.
 */
public class DiskCacheRemover {
    private String TAG = "DiskCacheRemover";
    private String mDir;
    private long mMaxSize;
    private long mCheckInterval;
    /**
     * One preferences file and one key serve every instance, so instances for different
     * directories share the last check time.
     */
    private SharedPreferences mSettings;
    /**
     * Non-null from the moment the delayed runnable starts a task until onPostExecute clears it;
     * both run on the main thread.
     */
    private AsyncTask<Void, Void, Void> mCheckTask;

    public DiskCacheRemover(String dir, long maxSize, long checkInterval) {
        mDir = dir;
        mMaxSize = maxSize;
        mCheckInterval = checkInterval;
        mSettings = Utils.appContext.getSharedPreferences("DiskCacheRemover",
                Context.MODE_PRIVATE);
    }

    public void checkIfNeeded(int delayMillis) {
        if (mCheckTask == null) {
            long lastCheckTime = mSettings.getLong("lastCheckTime", 0);
            // A missing time reads as 0, so the first call schedules a scan.
            if (System.currentTimeMillis() - lastCheckTime > mCheckInterval) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Several calls during the delay can each post a runnable, since the field
                        // is still null then; this second check lets only one of them start a
                        // task.
                        if (mCheckTask == null) {
                            mCheckTask = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    check();
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    mCheckTask = null;
                                }
                            };
                            mCheckTask.execute();
                        }
                    }
                }, delayMillis);
            }
        }
    }

    private void check() {
        List<FileRecord> files = new ArrayList<FileRecord>();
        File dir = new File(mDir);
        String[] subFiles = dir.list();
        if (subFiles != null) {
            long size = 0;
            for (String filename : subFiles) {
                File file = new File(dir, filename);
                long length = file.length();
                files.add(new FileRecord(file.getAbsolutePath(), file.lastModified(), length));
                size += length;
            }

            // Below the limit nothing is deleted and the check time is not saved, so the next
            // checkIfNeeded scans again.
            if (size > mMaxSize) {
                // oldest files are removed first
                Collections.sort(files, new Comparator<FileRecord>() {
                    @Override
                    public int compare(FileRecord r1, FileRecord r2) {
                        return (r1.lastModified == r2.lastModified ? 0
                                : r1.lastModified > r2.lastModified ? 1 : -1);
                    }
                });
                // Example: limit 100, files of 60, 50 and 40 bytes from oldest to newest give 150;
                // deleting the 60-byte file leaves 90, which ends the loop.
                for (FileRecord record : files) {
                    boolean ok = new File(record.path).delete();
                    // A failed delete leaves the total unchanged, so the loop moves on to the next
                    // older file.
                    if (ok) {
                        size -= record.length;
                    }
                    String msg = "remove " + record.path + (ok ? " succeeded" : " failed")
                            + ", leftSize: " + size;
                    if (!ok) {
                        Log.e(TAG, msg);
                    }
                    if (size <= mMaxSize) {
                        break;
                    }
                }

                mSettings.edit().putLong("lastCheckTime", System.currentTimeMillis()).commit();
            }
        }
    }

    private static class FileRecord {
        final String path;
        final long lastModified;
        final long length;

        FileRecord(String path, long lastModified, long length) {
            this.path = path;
            this.lastModified = lastModified;
            this.length = length;
        }
    }
}

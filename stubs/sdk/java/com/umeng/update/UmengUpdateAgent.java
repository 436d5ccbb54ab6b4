// Stand-in for the Umeng update SDK: answers from the newest version recorded with setNewestVersion
// (none by default), compared with the running versionName. Nothing is downloaded or installed.
package com.umeng.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    private static UpdateResponse sNewest;
    private static UmengUpdateListener sListener;
    private static boolean sOnlyWifi = true;

    /** Records the newest published version; null means none. */
    public static void setNewestVersion(UpdateResponse newest) {
        sNewest = newest;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sOnlyWifi = onlyWifi;
    }

    /** The stand-in draws no dialog of its own: answers go to the listener only. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(Context context) {
        final UpdateResponse newest = sNewest;
        final int status;
        if (sOnlyWifi && !isOnWifi(context)) {
            status = 2;
        } else if (newest != null && compareVersions(newest.version, runningVersion(context)) > 0) {
            status = 0;
        } else {
            status = 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = sListener;
                if (listener != null) {
                    listener.onUpdateReturned(status, status == 0 ? newest : null);
                }
            }
        });
    }

    private static boolean isOnWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static String runningVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares the numbers in dotted versions ("for1.2.0" reads as 1.2.0). */
    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).replaceAll("[^0-9.]", "").split("\\.");
        String[] y = String.valueOf(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].length() > 0 ? Integer.parseInt(parts[i]) : 0;
    }

    private static SharedPreferences ignored(Context context) {
        return context.getSharedPreferences("umeng_update_ignored", Context.MODE_PRIVATE);
    }

    public static boolean isIgnore(Context context, UpdateResponse response) {
        return ignored(context).getBoolean(response.version, false);
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
        ignored(context).edit().putBoolean(response.version, true).apply();
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
        Log.i(TAG, "download of version " + response.version + " left to the device");
    }

    public static void startInstall(Context context, File file) {
        Log.i(TAG, "install of " + file + " left to the device");
    }
}

// Stand-in for the Umeng update SDK: answers from the newest version recorded with setNewestVersion
// (none by default), compared with the running versionName; with auto popup on, it asks about a
// newer version in its umeng_update_dialog. Nothing is downloaded or installed.
package com.umeng.update;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    private static UpdateResponse sNewest;
    private static UmengUpdateListener sListener;
    private static boolean sOnlyWifi = true;
    private static boolean sAutoPopup = true;

    /** Records the newest published version; null means none. */
    public static void setNewestVersion(UpdateResponse newest) {
        sNewest = newest;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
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

    private static void check(final Context context) {
        final UpdateResponse newest = sNewest;
        final boolean popup = sAutoPopup;
        // Only 0, 1 or 2 can arise here, because no request is made; the real agent can also
        // return 3 when its request times out.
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
                if (status == 0 && popup && !isIgnore(context, newest)) {
                    showDialog(context, newest);
                }
            }
        });
    }

    /** Later closes it; ok starts the download; later with "ignore this version" ticked ignores it. */
    private static void showDialog(final Context context, final UpdateResponse response) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(context).inflate(res(context, "layout", "umeng_update_dialog"), null);
        ((TextView) view.findViewById(res(context, "id", "umeng_update_content"))).setText(
                context.getString(res(context, "string", "UMNewVersion")) + " " + response.version + "\n\n"
                + context.getString(res(context, "string", "UMUpdateContent")) + "\n" + response.updateLog);
        view.findViewById(res(context, "id", "umeng_update_wifi_indicator"))
                .setVisibility(isOnWifi(context) ? View.GONE : View.VISIBLE);
        final CheckBox ignore = (CheckBox) view.findViewById(res(context, "id", "umeng_update_id_check"));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == res(context, "id", "umeng_update_id_ok")) {
                    startDownload(context, response);
                } else if (ignore.isChecked()) {
                    ignoreUpdate(context, response);
                }
                dialog.dismiss();
            }
        };
        for (String id : new String[]{"umeng_update_id_ok", "umeng_update_id_cancel", "umeng_update_id_close"}) {
            view.findViewById(res(context, "id", id)).setOnClickListener(onClick);
        }
        dialog.setContentView(view);
        dialog.show();
    }

    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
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

/*
 * Sets a download request to show a notification that stays after completion, or none at all,
 * using the API 11 notification visibility call.
 */
package com.solretra.compat;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Api11Methods {
    public static void showDownloadNotification(DownloadManager.Request req, boolean show) {
        req.setNotificationVisibility(show ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
    }
}

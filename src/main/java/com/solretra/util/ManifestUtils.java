/*
 * Reads this app's own manifest data through the package manager of Utils.appContext and turns an
 * unknown package into null instead of an exception. Both helpers therefore need
 * YerpApplication.onCreate to have run.
 */
package com.solretra.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {

    /**
     * The distribution channel from the manifest's UMENG_CHANNEL meta-data, or null when the
     * manifest has none.
     */
    public static String getChannelId() {
        try {
            ApplicationInfo info = Utils.appContext.getPackageManager().getApplicationInfo(
                    Utils.appContext.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all, so it is checked
            // before get.
            Bundle metaData = info.metaData;
            // A numeric value such as "360" is stored as a number, hence toString.
            Object channel = metaData == null ? null : metaData.get("UMENG_CHANNEL");
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This app's own package info; null only if the package manager does not know it.
     */
    public static PackageInfo getPackageInfo() {
        try {
            // Flags 0 ask for the basic info only, such as the version name and code, without
            // activities or permissions.
            return Utils.appContext.getPackageManager().getPackageInfo(
                    Utils.appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

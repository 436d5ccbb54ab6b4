/*
 * Installs the update package if the Umeng agent already has it downloaded, and otherwise starts
 * the download. It uses the application context, so no activity is needed.
 */
package com.solretra.function.umeng;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.solretra.util.Utils;

import java.io.File;

public class UmengUtils {
    public static void downloadUmengFile(UpdateResponse updateInfo) {
        final File downloadedFile = UmengUpdateAgent.downloadedFile(Utils.appContext, updateInfo);

        if (downloadedFile == null) {
            UmengUpdateAgent.startDownload(Utils.appContext, updateInfo);
        } else {
            UmengUpdateAgent.startInstall(Utils.appContext, downloadedFile);
        }
    }
}

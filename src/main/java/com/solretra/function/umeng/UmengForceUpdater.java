/*
 * Checks for app updates through the Umeng update agent and shows its own dialog instead of the
 * SDK's popup. setUpUmengUpdate registers a listener and starts the check. When an update is
 * found, a version string containing "for" marks it as forced, the dialog is built and a
 * VersionUpdateEvent is posted. Choices in the dialog are stored in small arrays and acted on by
 * the dismiss listener. In forced mode a click instead downloads or installs at once and the
 * dialog stays open.
 */
package com.solretra.function.umeng;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.solretra.activity.MonitoredActivity;
import com.solretra.app.R;
import com.solretra.event.VersionUpdateEvent;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

import java.io.File;
import java.text.DecimalFormat;

public class UmengForceUpdater {
    /**
     * These fields are set in createDialog and read by its click and check listeners, so they
     * always refer to the most recently built dialog.
     */
    Button forceUpdateBtn;
    TextView tvCancel;
    CheckBox checkBox;

    /**
     * Set from each update response before its dialog is built, and read by createDialog and the
     * click listener.
     */
    boolean isForce = false;
    /**
     * Only changes the cancel label to the plain Cancel text. It must be set before an update
     * arrives.
     */
    boolean isManual = false;

    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    /**
     * Registers the result listener and then starts the check. Auto popup is turned off, so the
     * SDK shows nothing itself and the dialog comes from this class. showToast only controls the
     * no-update and timeout toasts.
     */
    public void setUpUmengUpdate(final boolean showToast) {
        // 将被强制更新的版本号前加 "for"
        UmengUpdateAgent.setUpdateAutoPopup(false);

        // wifi网络才显示更新提示(false)
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // 设置更新监听器
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status codes other than 0, 1 and 3 are ignored without any feedback.
                switch (updateStatus) {
                case 0:
                    // 有更新
                    isForce = updateInfo.version.contains("for");
                    // isForce was just set from this response, and createDialog reads it, so it
                    // must be set before the dialog is built.
                    showUpdateDialog(updateInfo);
                    EventDispatcher.post(new VersionUpdateEvent(updateInfo.version));
                    break;
                case 1:
                    // 没有更新
                    if (showToast) {
                        // A toast needs an activity; if none is in front, the message is skipped.
                        if (MonitoredActivity.getCurrent() != null) {
                            Toast.makeText(MonitoredActivity.getCurrent(), "没有更新", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 3:
                    // 超时
                    if (showToast) {
                        if (MonitoredActivity.getCurrent() != null) {
                            Toast.makeText(MonitoredActivity.getCurrent(), "超时", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        });

        /***** 友盟更新 ******/
        UmengUpdateAgent.update(Utils.appContext);
        /***** 友盟更新 end ******/
    }

    private void showUpdateDialog(final UpdateResponse updateInfo) {
        // A version the user chose to ignore earlier gets no dialog.
        if (UmengUpdateAgent.isIgnore(Utils.appContext, updateInfo)) {
            return;
        }

        // 判断是否已经下载到本地，再调用相应的SDK提供的API进行自装或者下载
        final File downloadedFile = UmengUpdateAgent.downloadedFile(Utils.appContext, updateInfo);
        // A non-null file means the package is already on disk, which changes both the dialog text
        // and the wifi hint.
        Dialog dialog = createDialog(updateInfo, (downloadedFile != null), downloadedFile);
        dialog.show();
    }

    /**
     * Create a dialog box
     *
     * @param isDownloaded True if APK file has been downloaded, else false.
     * @param file Target APK file.
     * @return APK dialog object.
     */
    private Dialog createDialog(final UpdateResponse updateInfo, final boolean isDownloaded, final File file) {
        // One-element arrays let the anonymous listeners below change shared state, since captured
        // locals must be final.
        final boolean[] isIgnore = { false };
        // Local outcome codes. result starts as DISMISS, so a dismissal with no recorded choice
        // does nothing.
        final int UM_DIALOG_DISMISS = 6;
        final int UM_DIALOG_OK = 5;
        final int UM_DIALOG_IGNORE = 7;
        final int[] result = { UM_DIALOG_DISMISS };
        // The dialog needs an activity context, so an activity must be in front when an update
        // arrives.
        final Context context = MonitoredActivity.getCurrent();

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        final View dialogview = LayoutInflater.from(context).inflate(R.layout.umeng_update_dialog, null);

        forceUpdateBtn = (Button) dialogview.findViewById(R.id.umeng_update_id_ok);

        // checkbox listener
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 勾选"忽略此版本"时，取消按钮显示为"忽略"，否则显示"以后再说"
                isIgnore[0] = isChecked;
                if (isChecked) {
                    tvCancel.setText(Utils.resources.getString(R.string.ignore));
                } else {
                    tvCancel.setText(Utils.resources.getString(R.string.later));
                }
            }
        };

        // buttons listener
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (R.id.umeng_update_id_ok == v.getId()) {
                    result[0] = UM_DIALOG_OK;
                } else if (R.id.umeng_update_id_ignore == v.getId()) {
                    result[0] = UM_DIALOG_IGNORE;
                } else if (isIgnore[0]) {
                    // The cancel and close buttons count as ignore only while the checkbox is
                    // ticked. Otherwise result keeps its previous value.
                    result[0] = UM_DIALOG_IGNORE;
                }
                // 如果是强制更新情况下点击更新，更新按钮变成不可点击
                if (isForce) {
                    // In forced mode any of the buttons starts the download or install at once,
                    // and nothing here dismisses the dialog, so it stays open.
                    forceUpdateBtn.setClickable(false);
                    forceUpdateBtn.setBackgroundResource(R.drawable.umeng_update_button_cancel_bg_selector);
                    // 强制下载
                    if (file == null) {
                        UmengUpdateAgent.startDownload(context, updateInfo);
                    } else {
                        UmengUpdateAgent.startInstall(context, file);
                    }
                } else {
                    // Dismissing passes the recorded result to the dismiss listener, which
                    // performs the download, install or ignore.
                    dialog.dismiss();
                }
            }
        };

        /*
         * 设置取消监听
         */
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Example: ticking the checkbox and then tapping the cancel text records IGNORE,
                // so this case marks the version as ignored with the agent.
                switch (result[0]) {
                case UM_DIALOG_OK:
                    if (file == null) {
                        UmengUpdateAgent.startDownload(context, updateInfo);
                    } else {
                        UmengUpdateAgent.startInstall(context, file);
                    }
                    break;
                case UM_DIALOG_IGNORE:
                    UmengUpdateAgent.ignoreUpdate(context, updateInfo);
                    break;
                case UM_DIALOG_DISMISS:
                default:
                    break;
                }
            }
        };
        dialog.setOnDismissListener(dismissListener);

        int visible;
        // Only the wifi network is checked. When it is not CONNECTED, or no wifi info exists, the
        // hint shows unless the package is already downloaded.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = netInfo == null ? null : netInfo.getState();
        // 如果已经下载完安装包，或者已经连上wifi，不显示提示
        if (NetworkInfo.State.CONNECTED == state || isDownloaded) {
            visible = View.GONE;
        } else {
            visible = View.VISIBLE;
        }

        View noWifiImage = dialogview.findViewById(R.id.umeng_update_wifi_indicator);
        noWifiImage.setVisibility(visible);

        forceUpdateBtn.setOnClickListener(clickListener);
        tvCancel = (TextView) dialogview.findViewById(R.id.umeng_update_id_cancel);
        // The default label is the "later" text; the check listener switches between it and the
        // "ignore" text.
        tvCancel.setText(Utils.resources.getString(R.string.later));
        tvCancel.setOnClickListener(clickListener);
        dialogview.findViewById(R.id.umeng_update_id_ignore).setOnClickListener(clickListener);
        dialogview.findViewById(R.id.umeng_update_id_close).setOnClickListener(clickListener);
        checkBox = (CheckBox) dialogview.findViewById(R.id.umeng_update_id_check);
        checkBox.setOnCheckedChangeListener(checkListener);

        // 如果是强制更新，把"稍后再说"和"忽略此版本"对应的控件均GONE掉（同时checkbox勾选失效）
        if (isForce) {
            tvCancel.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            // Cancelling a forced dialog, for example with the back key, ends the whole process.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
        // This runs after the forced-mode block, so in forced mode it only relabels a hidden view.
        if (isManual) {
            tvCancel.setText(Utils.resources.getString(R.string.Cancel));
        }

        String content = updateContentString(updateInfo, isDownloaded);
        TextView contentView = (TextView) dialogview.findViewById(R.id.umeng_update_content);
        contentView.requestFocus();
        contentView.setText(content);

        dialog.setContentView(dialogview);
        return dialog;
    }

    /**
     * Builds the dialog body. For a downloaded package it shows the version, the install prompt,
     * the content heading and the change log. Otherwise the full size replaces the install prompt,
     * and a delta update adds the patch size.
     */
    public String updateContentString(UpdateResponse updateInfo, boolean isDownloaded) {
        String content;

        String newVersion = Utils.resources.getString(R.string.UMNewVersion);
        String targetSize = Utils.resources.getString(R.string.UMTargetSize);
        String updateSize = Utils.resources.getString(R.string.UMUpdateSize);
        String updateContent = Utils.resources.getString(R.string.UMUpdateContent);
        String updateInstall = Utils.resources.getString(R.string.UMDialog_InstallAPK);

        if (isDownloaded) {
            content = String.format("%s %s\n%s\n\n%s\n%s\n", newVersion, updateInfo.version,
                    updateInstall, updateContent, updateInfo.updateLog);
        } else {
            String deltaStr = "";
            if (updateInfo.delta) {
                deltaStr = String.format("\n%s %s", updateSize,
                        getFileSizeDescription(updateInfo.size));
            }
            content = String.format("%s %s\n%s %s%s\n\n%s\n%s\n", newVersion, updateInfo.version,
                    targetSize, getFileSizeDescription(updateInfo.target_size), deltaStr,
                    updateContent, updateInfo.updateLog);
        }
        return content;
    }

    /**
     * Turns a byte count string into B, K, M or G, with two decimals and steps of 1024.
     * Non-numeric or null input is returned unchanged. Examples: "512" gives "512B" and "1536"
     * gives "1.50K".
     */
    public static String getFileSizeDescription(String sizeStr) {
        String result = sizeStr;
        long size;
        try {
            size = Long.valueOf(sizeStr);
        } catch (NumberFormatException e) {
            return result;
        }
        DecimalFormat df = null;
        if (size < 1024) {
            result = (int) size + "B";
        } else if (size < 1024 * 1024) {
            df = new DecimalFormat("#0.00");
            result = df.format((float) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            df = new DecimalFormat("#0.00");
            result = df.format((float) size / (1024 * 1024)) + "M";
        } else {
            df = new DecimalFormat("#0.00");
            // Sizes of a gigabyte or more end up here; for example, "3221225472" gives "3.00G".
            result = df.format((float) size / (1024 * 1024 * 1024)) + "G";
        }
        return result;
    }
}

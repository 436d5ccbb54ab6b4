/*
 * Settings screen that shows the build version and handles logout, update checks, password change
 * and feedback. An update check tests connectivity and asks for confirmation when not on Wi-Fi. It
 * then shows a cancelable progress dialog and asks the Umeng update agent to check, with a
 * registered listener that turns the result into a toast and closes the dialog. The checkingUpdate
 * flag is shared by the dialog's cancel listener and the update listener, so a result that arrives
 * after the user cancels is dropped.
 */
package com.synovel.shop.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.Config;
import com.synovel.shop.data.UserInfoManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.solretra.activity.BackableActivity;
import com.solretra.activity.MonitoredActivity;
import com.solretra.function.umeng.MyConversationActivity;
import com.solretra.receiver.ConnectivityMonitor;
import com.solretra.util.Utils;
import com.solretra.widget.CommonDialog;

public class SettingsActivity extends BackableActivity {

    @InjectView(R.id.currentVersion)
    TextView mCurrentVersionView;
    /**
     * Set to true when doCheckUpdate starts. It goes back to false when the dialog is cancelled or
     * a result with status 0 to 3 arrives, and the update listener ignores results while it is
     * false.
     */
    private boolean checkingUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Injection must follow setContentView because the views are looked up in the inflated
        // layout; mCurrentVersionView is null before this line.
        ButterKnife.inject(this);

        mCurrentVersionView.setText(Utils.resources.getString(R.string.settings_current_version, Config.BUILD_VERSION));
    }

    @OnClick(R.id.logout)
    public void onLogout(View v) {
        // finish only schedules the activity to close, so this is still a usable context for the
        // logout call that follows.
        finish();
        UiUtils.logout(this);
    }

    @OnClick(R.id.checkUpdate)
    public void onCheckUpdate(View v) {
        if (!ConnectivityMonitor.isConnected()) {
            Utils.showToast("现在无法连接到网络，请检查网络连接");
        } else {
            final String network = ConnectivityMonitor.getType();
            // Any connected type other than Wi-Fi, for example a mobile network, goes through a
            // confirmation dialog whose message names that type. Only the left button starts the
            // check, and the right button starts nothing.
            if (!TextUtils.equals(network, ConnectivityMonitor.NetWorkType.WIFI.name)) {
                new CommonDialog()
                        .setTitle("更新提醒")
                        .setMessage("您当前是" + network + "网络环境，请确认是否现在更新")
                        .setLeftButton("确定")
                        .setRightButton("取消")
                        .setOnLeftButtonClickListener(new CommonDialog.OnLeftButtonClickListener() {
                            @Override
                            public void onLeftButtonClicked() {
                                doCheckUpdate();
                            }
                        }).show(MonitoredActivity.getCurrent().getSupportFragmentManager(), "ManuelCheckUpdate");
            } else {
                doCheckUpdate();
            }
        }
    }

    private void doCheckUpdate() {
        checkingUpdate = true;
        final ProgressDialog dialog = ProgressDialog.show(this,
                getResources().getString(R.string.update_checking),
                getResources().getString(R.string.please_wait),
                true /*IndeterminateProgress*/,

                true /*Cancelable*/,
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        checkingUpdate = false;
                    }
                });

        dialog.setCanceledOnTouchOutside(false);
        // Allows the check on any network, since the non-Wi-Fi case was already confirmed before
        // this method runs.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        // This replaces any earlier listener on each call; onDestroy clears it.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Drops a result that arrives after the user cancelled the progress dialog.
                if (!checkingUpdate)
                    return;
                boolean force = true;

                // Statuses 1 to 3 show a toast, and 0 shows none, but all four end the check. Any
                // other status, for example 4, sets force to false, so the dialog stays up and
                // checkingUpdate stays true until the user cancels.
                switch (updateStatus) {
                    case 0:
                        break;
                    case 1:
                        Toast.makeText(SettingsActivity.this, R.string.update_checking_no_update,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(SettingsActivity.this, R.string.update_checking_non_wifi,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(SettingsActivity.this, R.string.update_checking_failed,
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        force = false;
                }

                if (force) {
                    checkingUpdate = false;
                    dialog.dismiss();
                }
            }
        });

        UmengUpdateAgent.forceUpdate(this);
    }

    @OnClick(R.id.changePassword)
    public void onChangePassword(View v) {
        Intent intent = new Intent(this, PasswordChangeActivity.class);
        // Users in random mode get the Change type, and all others get NormalChange.
        intent.putExtra(PasswordChangeActivity.TYPE_EXTRA, UserInfoManager.getInstance().isInRandomMode ?
                PasswordChangeActivity.Type.Change : PasswordChangeActivity.Type.NormalChange);
        Utils.startActivity(this, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener so no update result reaches this activity after it is destroyed.
        // checkingUpdate is left as it is.
        UmengUpdateAgent.setUpdateListener(null);
    }

    @OnClick(R.id.feedback)
    public void onFeedback() {
        Utils.startActivity(Utils.appContext, MyConversationActivity.class);
    }
}

/*
 * Acts as the app's entry activity and starts the Umeng services when it is created: online
 * configuration, push and feedback sync. Push registration is asynchronous. When the register
 * callback fires, the device token is saved to user preferences and then the client info upload is
 * triggered, so this upload runs after a token has been stored.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.util.Log;

import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.ClientInfoUploader;
import com.synovel.shop.data.Protocol;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.solretra.activity.MonitoredActivity;
import com.solretra.util.Utils;

public class EntryActivity extends MonitoredActivity {
    /**
     * Built in the constructor so it already exists when configUmeng hands it to PushAgent.enable.
     */
    public IUmengRegisterCallback mRegisterCallback;

    public EntryActivity() {
        mIsMainActivity = true;
        mRegisterCallback = new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String registrationId) {
                Log.i("==验证设备 DeviceId", registrationId);

                ShopUtil.saveStringToUserPreference(ShopUtil.UserInfoConstant.Device_Token.name, registrationId);
                // The upload is started only after the token has been saved on the line above.
                new ClientInfoUploader(Protocol.CLIENT_INFO_UPLOAD_URL, "shopApp", 0L).uploadIfNeeded();

            }
        };
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        configUmeng();
    }

    private void configUmeng() {
        MobclickAgent.updateOnlineConfig(this);
        PushAgent.getInstance(this).enable(mRegisterCallback);
        PushAgent.getInstance(this).onAppStart();
        new FeedbackAgent(Utils.appContext).sync();
    }
}

/*
 * Registers for Umeng push and uploads the device registration id to the backend, stopping after
 * the first successful upload in the process. restoreUmengPushForSavingTokenIfNeeded stores the
 * context, then either re-enables push with a callback that saves the id and uploads, or uploads
 * directly. uploadDeviceTokenIfNeeded reads that stored context, so the restore call has to run
 * first. The static success flag blocks repeat uploads once one succeeds.
 */
package com.synovel.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.synovel.shop.data.ClientInfoUploader;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟推送Token相关类
 */

public class TokenUtil {
    /**
     * 还原上传设备Token需要的Context
     */
    private static Context context;

    /**
     * 后台是否已保存Token
     *
     */
    public static boolean isUploadDeviceTokenSucceed = false;


    /**
     * Runs when Umeng delivers a registration id. It saves the id in the shop preference file
     * under Device_Token, starts the client info upload, and then starts the token upload.
     */
    public static IUmengRegisterCallback sRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String registrationId) {
            //这句是用来验证  友盟回调能不能得到正确的设备id的
            Log.i("验证设备DeviceId" ,registrationId);
            ShopUtil.saveStringToUserPreference(ShopUtil.UserInfoConstant.Device_Token.name, registrationId);

            new ClientInfoUploader(Protocol.CLIENT_INFO_UPLOAD_URL, "shopApp", 0L).uploadIfNeeded();
            uploadDeviceTokenIfNeeded();
        }
    };

    /**
     * 还原友盟推送并保存Token
     */
    public static void restoreUmengPushForSavingTokenIfNeeded(Context con) {
        context = con;

        String deviceToken = UmengRegistrar.getRegistrationId(context);
        if (TextUtils.isEmpty(deviceToken)) {
            // With no registration id yet, push is disabled and then enabled with
            // sRegisterCallback, so the new id arrives through onRegistered.
            PushAgent pushAgent = PushAgent.getInstance(Utils.appContext);
            //关闭推送
            pushAgent.disable();
            //开启推送
            pushAgent.enable(sRegisterCallback);
        } else if (!isUploadDeviceTokenSucceed) {
            uploadDeviceTokenIfNeeded();
        }
    }

    /**
     * 上传友盟推送设备Token
     */
    public static void uploadDeviceTokenIfNeeded() {
        // The flag is set only in onMySuccess, so skipped or failed uploads are tried again on the
        // next call.
        if (isUploadDeviceTokenSucceed) return;

        String mob = SettingsManager.getSettings().getString("LAST_USER", null);
        String deviceToken = UmengRegistrar.getRegistrationId(context);
        // Uploads only for a logged-in user with a stored LAST_USER mobile number and a non-empty
        // registration id. Otherwise it returns without setting the flag.
        if (!SettingsManager.getInstance().isLoggedIn() || TextUtils.isEmpty(mob) || TextUtils.isEmpty(deviceToken)) {
            return;
        }
        MyHttpResponseHandler myHttpResponseHandler = new MyHttpResponseHandler() {

            @Override
            protected void onMySuccess(JSONObject jsonObject) {
                isUploadDeviceTokenSucceed = true;
            }
        };
        // JSON or IO errors while building or posting the body are printed, and the flag stays
        // false.
        try {
            Utils.httpPost(Protocol.UPLOAD_DEVICE_TOKEN,
                    Protocol.uploadDeviceTokenBody(mob, deviceToken), myHttpResponseHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

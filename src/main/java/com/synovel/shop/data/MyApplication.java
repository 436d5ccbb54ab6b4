/*
 * Application subclass that at start-up reads the stored server choice, sets up the push SDK and
 * its handlers, sets the HTTP user agent and registers for events. Pushed custom messages are
 * handled on the main thread and routed by ShopUtil.sUserType: one user type gets coupon screens,
 * an oil payment dialog or point-discount events, and the common user type gets coupon screens or
 * a general message. When the network connects or changes type, push is disabled and re-enabled
 * and feedback is synced, guarded by TasksWithInterval under one key.
 */
package com.synovel.shop.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.synovel.common.bean.MsgBase;
import com.synovel.common.bean.OilPayMsg;
import com.synovel.common.bean.PointDiscountMsg;
import com.synovel.common.util.Constant;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.ui.CouponInfoActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.solretra.activity.MonitoredActivity;
import com.solretra.app.YerpApplication;
import com.solretra.receiver.ConnectivityMonitor;
import com.solretra.util.EventDispatcher;
import com.solretra.util.HttpUtils;
import com.solretra.util.TasksWithInterval;
import com.solretra.util.Utils;
import com.solretra.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends YerpApplication {

    /**
     * Static so that any code can read the server config preferences that initCurrentService uses.
     */
    public static SharedPreferences mStorage;

    @Override
    public void onCreate() {
        // init runs before the user agent is set and before event registration, so the server host
        // and push key are in place first.
        super.onCreate();
        init();
        HttpUtils.setCustomUA(Protocol.customizeUA(""));
        EventDispatcher.register(this);
        new SpeedResultUploader().setSpeedResultUploader();
    }

    public void init() {
        // mStorage must be set before configUmengPushKey, because that method calls
        // initCurrentService, which reads it.
        mStorage = Utils.appContext.getSharedPreferences(Config.SERVER_CONFIG,MODE_PRIVATE);
        configUmengPushKey();
        initUmeng();
    }

    /**
     * Falls back to Config.SERVER when no server has been stored, then installs a new ShopUtil as
     * the URL customizer.
     */
    public void initCurrentService() {
        ShopUtil.sServerHost = mStorage.getString(Config.CURRENT_SERVERS, Config.SERVER);
        Utils.urlCustomizer = new ShopUtil();
    }


    private void initUmeng() {
        // Custom notification clicks are only logged.
        UmengNotificationClickHandler handler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Log.i("umeng", "Umeng custom notification + " + uMessage);
            }
        };
        PushAgent.getInstance(this).setNotificationClickHandler(handler);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Routing happens on the main thread, where the dialog and activity start below
                // run; a user type matching neither branch has its message ignored.
                Utils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String msgContent = msg.custom;
                        Log.i("验证设备UmengMessageHandler", msgContent);
                        if (ShopUtil.sUserType == Constant.UserType.SHIHUA_SENMEI.userId)
                            handleShiHuaUmengMessage(context, msgContent);
                        else if (ShopUtil.sUserType == Constant.UserType.COMMON_USER.userId)
                            handleCommonUserMessage(context, msgContent);
                    }

                });
            }
        };
        PushAgent.getInstance(this).setMessageHandler(messageHandler);
    }


    /**
     * A message with a "code" key is treated as a coupon push; otherwise missing keys reach
     * ShopUtil.handleMsg as "" through optString. Text that is not JSON is printed and dropped.
     */
    private void handleCommonUserMessage(Context context, String msgContent) {
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            if (jsonObject.has("code"))
                startCouponInfoActivity(context, msgContent);
            else {
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String url = jsonObject.optString("url");
                String time = jsonObject.optString("time");
                ShopUtil.handleMsg(context, title, content, url, time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty message is skipped. The payload sits as a string under "data", and MsgBase decides
     * its kind; a payment dialog is shown only when status is exactly "SUCCESS", cannot be
     * cancelled, and goes on the current monitored activity.
     */
    private void handleShiHuaUmengMessage(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("code"))
                    startCouponInfoActivity(context, str);
                else {
                    String realData = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(realData)) {
                        MsgBase msgBase = new MsgBase(realData);
                        if (msgBase.isOilPayMsg()) {
                            OilPayMsg oilPayMsg = OilPayMsg.fromJson(realData);
                            if (TextUtils.equals(oilPayMsg.status, "SUCCESS")) {
                                CommonDialog commonDialog = new CommonDialog();
                                commonDialog.setCancelable(false);
                                commonDialog.setTitle("支付成功").setMessage(oilPayMsg.toString());
                                commonDialog.setLeftButton("确认");
                                commonDialog.show(MonitoredActivity.getCurrent().getSupportFragmentManager(), "shiHuaOilScanFilling");
                            }
                        } else if (msgBase.isPointDiscountMsg()) {
                            // Point-discount messages are only posted as events for whatever is
                            // registered to receive them.
                            PointDiscountMsg pointDiscountMsg = PointDiscountMsg.fromJson(realData);
                            EventDispatcher.post(pointDiscountMsg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If a coupon screen is already on top, the push is logged and ignored rather than opening a
     * second one; otherwise the text is parsed again for its "code", which is "" when absent.
     */
    private static void startCouponInfoActivity(Context context, String msgContent) {
        if (MonitoredActivity.getCurrent() instanceof CouponInfoActivity)
            Log.e("umeng", "Ignore pushed msg: " + msgContent);
        else {
            try {
                JSONObject jsonObject = new JSONObject(msgContent);
                CouponInfoActivity.start(context, jsonObject.optString("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when the device is connected and either the connection state or the network type
     * has changed, and only when tryRun for "ResetUmengPush" with 4000 allows it.
     */
    public void onEvent(ConnectivityMonitor.ConnectivityChangedEvent e) {
        if (e.connected && (e.connectedChanged || e.networkTypeChanged) &&
                TasksWithInterval.getInstance().tryRun("ResetUmengPush", 4000, true)) {
            PushAgent pushAgent = PushAgent.getInstance(Utils.appContext);
            pushAgent.disable();
            pushAgent.enable();
            new FeedbackAgent(this).getDefaultConversation().sync(null);
        }
    }
    /**
     * A different push app key and secret are set whenever Config.SERVER is not the online server
     * value; initCurrentService runs in both cases, after that check.
     */
    public void configUmengPushKey(){
        PushAgent pushAgent = PushAgent.getInstance(this);
        // 非线上环境时使用测试用的推送key
        if(!TextUtils.equals(Config.Server.Online.value, Config.SERVER)){
            pushAgent.setAppkeyAndSecret("YOUR_UMENG_APP_KEY","YOUR_UMENG_APP_SECRET"); //测试
        }
        initCurrentService();
    }
}

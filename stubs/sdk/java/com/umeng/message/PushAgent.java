// Stand-in for the Umeng push SDK: there is no push server; a host hands messages in through deliver.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;

    private Context mContext;
    private boolean mEnabled;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * The key and secret are ignored here, unlike the real agent, which needs them to register
     * with the push service.
     */
    public void setAppkeyAndSecret(String appKey, String messageSecret) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void onAppStart() {
    }

    public void enable() {
        enable(null);
    }

    /** Makes the registration id on first use and reports it to the callback on the main thread. */
    public void enable(final IUmengRegisterCallback callback) {
        mEnabled = true;
        String id = getRegistrationId();
        if (TextUtils.isEmpty(id)) {
            // A random id stands in for the device token that the real SDK receives from the push
            // server.
            id = UUID.randomUUID().toString().replace("-", "");
            UmengRegistrar.prefs(mContext).edit().putString(UmengRegistrar.KEY_ID, id).apply();
        }
        if (callback != null) {
            final String registrationId = id;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registrationId);
                }
            });
        }
    }

    public void disable() {
        mEnabled = false;
    }

    public String getRegistrationId() {
        return UmengRegistrar.getRegistrationId(mContext);
    }

    /** Delivers a pushed message with this JSON payload to the message handler, while enabled. */
    public void deliver(String customJson) {
        if (mEnabled && mMessageHandler != null) {
            UMessage msg = new UMessage();
            msg.custom = customJson;
            mMessageHandler.dealWithCustomMessage(mContext, msg);
        }
    }
}

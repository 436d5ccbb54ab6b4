// Stand-in for the Umeng social (share) SDK: platform settings; values are kept, and sharing goes through
// Android's own share chooser (see UMSocialService.openShare).
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
    private final List<UMSsoHandler> mSsoHandlers = new ArrayList<UMSsoHandler>();
    private SHARE_MEDIA[] mPlatformOrder;
    private String mQQAppId;
    private String mQQAppKey;
    private String mQQTargetUrl;

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.add(handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mSsoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    public void setPlatformOrder(SHARE_MEDIA... platforms) {
        mPlatformOrder = platforms;
    }

    public UMWXHandler supportWXPlatform(Activity activity, String appId, String targetUrl) {
        UMWXHandler handler = new UMWXHandler(appId, targetUrl, false);
        mSsoHandlers.add(handler);
        return handler;
    }

    public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String targetUrl) {
        UMWXHandler handler = new UMWXHandler(appId, targetUrl, true);
        mSsoHandlers.add(handler);
        return handler;
    }

    public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
        mQQAppId = appId;
        mQQAppKey = appKey;
        mQQTargetUrl = targetUrl;
    }
}

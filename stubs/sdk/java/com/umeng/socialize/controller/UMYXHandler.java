// Stand-in for the Umeng social (share) SDK: Yixin platform settings, kept only.
package com.umeng.socialize.controller;

import android.content.Context;

public class UMYXHandler {
    private final String mAppId;
    private boolean mLoadingDialog = true;
    private boolean mToCircle;
    private boolean mAdded;

    public UMYXHandler(Context context, String appId) {
        mAppId = appId;
    }

    public void enableLoadingDialog(boolean enable) {
        mLoadingDialog = enable;
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    public void addToSocialSDK() {
        mAdded = true;
    }
}

// Stand-in for the Umeng social (share) SDK: WeChat (friend or circle) settings, kept only.
package com.umeng.socialize.sso;

public class UMWXHandler extends UMSsoHandler {
    private final String mAppId;
    private final String mTargetUrl;
    private final boolean mToCircle;
    private String mTitle;

    public UMWXHandler(String appId, String targetUrl, boolean toCircle) {
        super(0x5203);
        mAppId = appId;
        mTargetUrl = targetUrl;
        mToCircle = toCircle;
    }

    public void setWXTitle(String title) {
        mTitle = title;
    }

    public void setCircleTitle(String title) {
        mTitle = title;
    }
}

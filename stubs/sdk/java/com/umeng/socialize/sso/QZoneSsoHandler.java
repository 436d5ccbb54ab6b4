// Stand-in for the Umeng social (share) SDK: QZone sign-in settings, kept only.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    private final String mAppId;
    private final String mAppKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(0x5202);
        mAppId = appId;
        mAppKey = appKey;
    }
}

// Stand-in for the Umeng social (share) SDK: base of the activity Yixin answers a share through.
package com.umeng.socialize.controller.activity;

import android.app.Activity;

import im.yixin.sdk.api.BaseResp;

public class YXCallbackActivity extends Activity {
    public void onResp(BaseResp resp) {
        finish();
    }
}

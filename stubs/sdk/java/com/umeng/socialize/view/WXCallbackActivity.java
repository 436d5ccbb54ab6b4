// Stand-in for the Umeng social (share) SDK: base of the activity WeChat answers a share through.
package com.umeng.socialize.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
    public void onResp(BaseResp resp) {
        finish();
    }
}

// Stand-in for the Umeng social (share) SDK: base of the activity Yixin answers a share through.
package com.umeng.socialize.controller.activity;

import android.app.Activity;
import android.os.Bundle;

import im.yixin.sdk.api.BaseResp;

public class YXCallbackActivity extends Activity {
    /** The app answering a share starts this activity with the answer's errCode as an int extra. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("errCode")) {
            BaseResp resp = new BaseResp();
            resp.errCode = getIntent().getIntExtra("errCode", -1);
            onResp(resp);
        }
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}

// Stand-in for the Umeng social (share) SDK: base of the activity WeChat answers a share through.
package com.umeng.socialize.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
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

/*
 * Receives responses from the im.yixin SDK through the Umeng callback activity; after the
 * superclass handles a response, a successful one shows a long success toast built from the
 * application context.
 */
package com.synovel.shyz.yxapi;

import android.widget.Toast;

import com.synovel.bear.R;
import com.umeng.socialize.controller.activity.YXCallbackActivity;
import com.solretra.util.Utils;

import im.yixin.sdk.api.BaseResp;

public class YXEntryActivity extends YXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);

        // 0 means the share succeeded
        if (baseResp.errCode == 0) {
            Toast.makeText(Utils.appContext, Utils.resources.getString(
                            R.string.share_success), Toast.LENGTH_LONG)
                    .show();
        }
    }
}

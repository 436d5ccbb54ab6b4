/*
 * Receives responses from the com.tencent.mm SDK through the Umeng callback activity, lets the
 * superclass handle each response first, then shows a long toast from the application context when
 * the share succeeded.
 */
package com.synovel.shyz.wxapi;

import android.widget.Toast;

import com.synovel.bear.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.view.WXCallbackActivity;
import com.solretra.util.Utils;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);

        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(Utils.appContext, Utils.resources.getString(
                            R.string.share_success), Toast.LENGTH_LONG)
                    .show();
        }
    }
}

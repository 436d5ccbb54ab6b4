// Stand-in for the Umeng social (share) SDK: a platform sign-in handler. No sign-in runs here, so a result
// passed back is only logged.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

public abstract class UMSsoHandler {
    private final int mRequestCode;

    protected UMSsoHandler(int requestCode) {
        mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("UMSsoHandler", "authorize result " + resultCode + " for request " + requestCode);
    }
}

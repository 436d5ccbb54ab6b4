/*
 * Base response handler: it turns an HTTP text reply into JSON and sends it to onMySuccess,
 * onMyFailure or onServerFailure, which subclasses override; the default failure hooks show a long
 * Toast and log. It also reports each request to SpeedStats between onStart and onFinish, then
 * calls an optional finish callback.
 */
package com.synovel.shop.data;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.synovel.shop.ui.UiUtils;
import com.solretra.protocol.Finishable;
import com.solretra.util.SpeedStats;
import com.solretra.util.StringUtils;
import com.solretra.util.Utils;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHttpResponseHandler extends TextHttpResponseHandler implements Finishable {

    private Finishable.Callback mFinishCallback;
    private boolean mSucceed;

    @Override
    public void setFinishCallback(Finishable.Callback cb) {
        mFinishCallback = cb;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        SpeedStats.getInstance().onRequestStart(this);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        // Set for any reply that reached onSuccess, even if it later fails to parse or reports an
        // error status; onFinish passes it to SpeedStats.
        mSucceed = true;
        JSONObject json;
        try {
            json = new JSONObject(responseString);
        } catch (JSONException e) {
            Log.e("http", "failed: onSuccess, e: " + e);
            onServerFailure(UiUtils.serverError(responseString));
            return;
        }

        // Protocol success is checked first. A logged-out reply (unless ENABLE_SKIP_LOGIN) logs
        // the user out and calls no failure hook. Anything else goes to onMyFailure(JSONObject).
        if (Protocol.isSucceeded(responseString))
            onMySuccess(json);
        else if (!Config.ENABLE_SKIP_LOGIN && Protocol.isLoggedOut(responseString))
            UiUtils.logout(Utils.appContext);
        else onMyFailure(json);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        Log.e("http", "failed: onFailure, statusCode: " + statusCode
                + " responseString: " + responseString + ", throwable: " + throwable);

        // An HTTP status error with a 4xx code, for example "404 Not Found", goes to onMyFailure
        // as a network error; other codes such as 500 go to onServerFailure. A failure with no
        // HTTP status goes to onMyFailure.
        if (throwable instanceof HttpResponseException) {
            String hint = statusCode + " " + responseString;
            if (String.valueOf(statusCode).startsWith("4"))
                onMyFailure(UiUtils.networkError(hint));
            else onServerFailure(UiUtils.serverError(hint));
        } else {
            onMyFailure(UiUtils.networkError(throwable));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        SpeedStats.getInstance().onRequestFinish(this, mSucceed);
        if (mFinishCallback != null)
            mFinishCallback.onFinish(this);
    }

    protected void onMySuccess(JSONObject o) {
        Log.i("http", "onMySuccess, o = " + o);
    }

    /**
     * A non-zero "status" shows the server's own error texts joined by newlines; a zero or missing
     * status gives a generic server error. Both end in onMyFailure(String), so a subclass
     * overriding it hears both cases.
     */
    protected void onMyFailure(JSONObject o) {
        if (o.optInt("status") != 0)
            onMyFailure(StringUtils.join(Protocol.getError(o), "\n"));
        else {
            Log.e("http", "failed: onSuccess, responseString: " + o);
            onMyFailure(UiUtils.serverError(o));
        }
    }

    protected void onMyFailure(String reason) { Toast.makeText(Utils.appContext, reason, Toast.LENGTH_LONG).show();Log.e("http", "unhandled onMyFailure, reason = " + reason);}

    protected void onServerFailure(String reason) {Toast.makeText(Utils.appContext, reason, Toast.LENGTH_LONG).show(); Log.e("http", "unhandled onServerFailure, reason = " + reason);}
}

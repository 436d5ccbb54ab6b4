/*
 * Shows a coupon's details and lets the user confirm or cancel using it. The coupon code arrives
 * as an intent extra, and on the first onResume the activity posts it to the server. The reply's
 * data object supplies either raw HTML or a URL for the web view. Ok and cancel both go through
 * onOkOrCancel, which posts the code and comment text to the confirm or cancel endpoint; confirm
 * waits with a progress display and reports in a dialog, while cancel posts without waiting and
 * finishes at once. The back action is routed into the same cancel path.
 */
package com.synovel.shop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.synovel.bear.R;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.BackableActivity;
import com.solretra.function.web.WebViewUtils;
import com.solretra.protocol.Finishable;
import com.solretra.util.Utils;
import com.solretra.widget.ConfirmDialog;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfoActivity extends BackableActivity {
    /**
     * The enum constant's name serves as the intent extra key, so start and onCreate agree on it.
     */
    private enum Param {
        CODE
    }

    @InjectView(R.id.html) WebView mWebView;
    @InjectView(R.id.comment) TextView mCommentView;
    private String mCode;
    /**
     * Guards the info request so it runs once per activity instance rather than on every return to
     * the foreground.
     */
    private boolean mResumed;

    public static void start(Context ctx, String code) {
        CouponInfoActivity.start(ctx, code, false);
    }

    /**
     * With forResult the context must be an Activity, since it is cast to one. The result is
     * requested with code 0, and a successful confirm sets RESULT_OK.
     */
    public static void start(Context ctx, String code, boolean forResult) {
        Intent intent = new Intent(ctx, CouponInfoActivity.class);
        intent.putExtra(Param.CODE.name(), code);
        if (forResult) {
            ((Activity) ctx).startActivityForResult(intent, 0);
        } else {
            Utils.startActivity(ctx, intent);
        }
    }

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_coupon_info);
        ButterKnife.inject(this);

        WebViewUtils.initWebView(mWebView);
        Intent it = getIntent();

        mCode = it.getStringExtra(Param.CODE.name());
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (!mResumed) {
            mResumed = true;
            getCouponInfo(mCode);
        }
    }

    private void getCouponInfo(String code) {
        try {
            // If update throws because the reply lacks the expected JSON, the failure path shows
            // an error built from the same reply.
            MyHttpResponseHandler handler = new MyHttpResponseHandler() {
                @Override
                public void onMySuccess(final JSONObject o) {
                    try {
                        update(o);
                    } catch (JSONException e) {
                        onMyFailure(UiUtils.serverError(o));
                    }
                }

                @Override
                public void onMyFailure(final String reason) {
                    // A failed fetch shows a dialog that cannot be cancelled away and is built
                    // with the finish-activity flag set.
                    ConfirmDialog d = new ConfirmDialog().setMessage(reason).setFinishActivity(true);
                    d.setCancelable(false);
                    d.show(getSupportFragmentManager(), "getCouponInfoFailedDialog");
                }
            };
            // The same handler object is passed both as the response handler and as the Finishable
            // for the progress display.
            Utils.httpPostWithProgress(Protocol.FETCH_COUPON_INFO,
                    Protocol.requestCouponInfoBody(code), handler, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void update(JSONObject o) throws JSONException {
        JSONObject data = o.getJSONObject("data");
        // Missing keys yield null here, and html wins when both are present; a reply carrying both
        // html and url loads the html string with no base URL.
        String html = data.optString("html", null);
        String url = data.optString("url", null);
        if (html != null) {
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else
            if (url != null) {
                mWebView.loadUrl(url);
            } else {
                Log.e("http", "no html or url in o at CouponInfoActivity.update()");
            }
    }

    @OnClick({ R.id.ok, R.id.cancel })
    public void onOkOrCancel(View v) {
        final boolean ok = v.getId() == R.id.ok;
        if (ok) {
            String content = Utils.getActualText(mCommentView);
            // Only confirm checks the comment length. A 21-character comment shows a toast and
            // sends nothing, while a comment of 20 or fewer characters, or an empty one, proceeds.
            if (!TextUtils.isEmpty(content) && content.length() > 20) {
                Utils.showToast("备注最多只能20个字");
                return;
            }
        }
        try {
            final MyHttpResponseHandler handler;
            if (ok) {
                handler = new MyHttpResponseHandler() {

                    @Override
                    public void onMySuccess(JSONObject response) {
                        setResult(RESULT_OK);
                        showDialog(Utils.resources.getString(R.string.use_coupon_succeeded), true);
                    }

                    @Override
                    public void onMyFailure(String reason) {
                        showDialog(Utils.resources.getString(R.string.use_coupon_failed, reason), false);
                    }

                    private void showDialog(String msg, boolean finishActivity) {
                        new ConfirmDialog().setMessage(msg).setFinishActivity(finishActivity)
                                .show(getSupportFragmentManager(), "ConfirmDialog");
                    }

                };
            } else {
                // Cancel uses a handler with no overrides here, so its reply is not acted on in
                // this class.
                handler = new MyHttpResponseHandler();
            }

            // The ok flag also selects the progress display: confirm posts through
            // httpPostWithProgress, and cancel through plain httpPost.
            post(ok ? Protocol.CONFIRM_USING_COUPON : Protocol.CANCEL_USING_COUPON,
                    Protocol.confirmOrCancelUseCouponBody(getCouponCode(), UiUtils.getActualText(mCommentView)),
                    handler, handler, ok);

            // Cancel finishes right after sending, without waiting for the server's answer, while
            // confirm stays until its dialog.
            if (!ok) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private String getCouponCode() {
        return mCode;
    }

    @Override
    public void onBack() {
        // Back is treated as pressing cancel, so going back through onBack posts a cancel request
        // before finishing.
        onOkOrCancel(findViewById(R.id.cancel));
    }

    /**
     * withProgress picks between the two post helpers, and finishable is used only on the progress
     * path.
     */
    private void post(String url, HttpEntity body, AsyncHttpResponseHandler handler, Finishable finishable, boolean withProgress) {
        if (withProgress) {
            Utils.httpPostWithProgress(url, body, handler, finishable);
        } else {
            Utils.httpPost(url, body, handler);
        }
    }
}

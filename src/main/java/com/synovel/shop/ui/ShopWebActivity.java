/*
 * Hosts shop pages in a WebView built on WebActivity. On creation it attaches the scApp bridge,
 * registers with EventDispatcher and rewrites the user agent through Protocol.customizeUA. Before
 * each load it appends companyKey to the URL. Activity results go to ShareAdapter, and the title
 * is replaced for users who fail ShopUtil.isShiHuaUser().
 */
package com.synovel.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.Protocol;
import com.solretra.function.web.WebActivity;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

public class ShopWebActivity extends WebActivity {

    public static void show(Context context, String urlWithPara, String loadingTitle) {
        // Passing this class makes the shared WebActivity launcher open ShopWebActivity rather
        // than the base screen.
        WebActivity.show(context, urlWithPara, loadingTitle, ShopWebActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.addJavascriptInterface(new ShopJsInterface(mWebView), ShopJsInterface.NAME);
        // Paired with the unregister in onDestroy, which runs before super so no events reach a
        // destroyed activity.
        EventDispatcher.register(this);

        WebSettings settings = mWebView.getSettings();
        String ua = settings.getUserAgentString();
        ua = Protocol.customizeUA(ua);
        settings.setUserAgentString(ua);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of share flows started from ShopJsInterface.share come back here and are handed
        // to ShareAdapter.
        ShareAdapter.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    protected void beforeLoadUrl() {
        super.beforeLoadUrl();
        // Every loaded URL gains companyKey=<value of R.string.company_key> as an extra query
        // parameter.
        mUrl = Utils.appendQueryToUrl(mUrl, String.format("companyKey=%s", Utils.resources.getString(R.string.company_key)));
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.unregister(this);
        super.onDestroy();
    }

    @Override
    public String customizeTitle(String title) {
        if (!ShopUtil.isShiHuaUser()) {
            // When isShiHuaUser() is false, the page title is always replaced by this fixed label.
            title = "活动详情";
        }
        return title;
    }
}

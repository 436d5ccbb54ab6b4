/*
 * Shows one web page in a full-screen WebView with the page title in the action bar. show packs a
 * rewritten URL and a title into an intent under the Params names. handleBundle reads them back,
 * from the intent in onPostCreate and from saved state in onRestoreInstanceState, and then loads
 * the page. Back and the home button both go through getBackDependently, which walks WebView
 * history before closing. Subclasses can hook in through customizeTitle, beforeLoadUrl and the
 * close-action fields.
 */
package com.solretra.function.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import com.solretra.activity.BackableActivity;
import com.solretra.util.BundleUtils;
import com.solretra.util.EventDispatcher;
import com.solretra.util.HttpUtils;
import com.solretra.util.Utils;

public class WebActivity extends BackableActivity {

    protected  WebView mWebView;

    protected ActionBar mActionBar;

    protected String mTitle;

    protected String mUrl;

    protected Object mChangeDefaultCloseActionEvent;
    protected String mChangeDefaultCloseActionUrl;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so cookies set elsewhere in the app while this screen was paused
        // reach the WebView.
        HttpUtils.syncCookieToWebView();
    }

    public static void show(Context context, String urlStr, String title, Class<? extends WebActivity> activity) {
        // The URL is rewritten here, before it is stored, so handleBundle and saved state only
        // ever see the replaced form.
        urlStr = Utils.replaceUrl(urlStr);
        Intent intent = new Intent(context, activity);
        intent.putExtra(Params.URL.name(), urlStr);
        intent.putExtra(Params.TITLE.name(), title);
        Utils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay ahead
        // of it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        mActionBar = getSupportActionBar();
        mWebView = new WebView(this);
        // initWebView installs its own default chrome client, so the CommonWebChromeClient has to
        // be set after this call or it would be replaced.
        WebViewUtils.initWebView(mWebView);
        mWebView.setWebChromeClient(new CommonWebChromeClient());
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setContentView(mWebView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // When the activity is recreated, onRestoreInstanceState has already run handleBundle with
        // the saved state, and this call then runs it again with the intent extras.
        handleBundle(getIntent().getExtras());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        handleBundle(savedInstanceState);
    }

    /**
     * Only titles reported by the page pass through here; the first title taken from the bundle is
     * shown unchanged.
     */
    protected String customizeTitle(String rawTitle) {
        return rawTitle;
    }

    private void handleBundle(Bundle bundle) {
        if(bundle != null) {
            // The current mUrl is passed as the third argument, and the title lookup is also given
            // mUrl. The action bar falls back to the URL whenever the title is empty.
            mUrl = BundleUtils.getString(bundle, Params.URL.name(), mUrl);
            mTitle = BundleUtils.getString(bundle, Params.TITLE.name(), mUrl);
            mActionBar.setTitle(! TextUtils.isEmpty(mTitle) ? mTitle : mUrl);
            if(! TextUtils.isEmpty(mUrl)) {
                // Runs right before loadUrl and only when there is a URL, so subclasses can
                // prepare the WebView for the page.
                beforeLoadUrl();
                mWebView.loadUrl(mUrl);
            }
        }
    }

    protected void beforeLoadUrl() {}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mUrl is only assigned in handleBundle here, so this saves the starting URL and not the
        // page currently shown.
        outState.putString(Params.URL.name(), mUrl);
        outState.putString(Params.TITLE.name(), mTitle);
    }

    @Override
    public void onBackPressed() {
        getBackDependently();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if(item != null) {
            switch(item.getItemId()) {
                case android.R.id.home: {
                    getBackDependently();
                    result = true;
                    break;
                }
            }
        }

        // Any item other than home, including a null item, goes to the superclass.
        if(result == false) {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, while the view
        // still belongs to a live activity.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }

    private void getBackDependently() {
        // History comes first: the screen closes only once the WebView has no page to go back to.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // For example, with a prefix of "/pay" and a starting URL of "/pay/done", the event is
            // posted and the screen then closes; with an empty URL or prefix, the screen just
            // closes.
            if(! TextUtils.isEmpty(mUrl)
                    && ! TextUtils.isEmpty(mChangeDefaultCloseActionUrl)
                    && mUrl.startsWith(mChangeDefaultCloseActionUrl)) {
                EventDispatcher.post(mChangeDefaultCloseActionEvent);
            }
            super.onBackPressed();
        }
    }

    /**
     * Extends the default chrome client, so geolocation prompts keep working; it adds progress and
     * title handling.
     */
    protected class CommonWebChromeClient extends WebViewUtils.DefaultWebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 0 through 99 shows the indeterminate spinner, and 100 hides it.
            setSupportProgressBarIndeterminateVisibility(newProgress != 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(! TextUtils.isEmpty(title)) {
                mActionBar.setTitle(customizeTitle(title));
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }
    }

    /**
     * Their name() strings are the bundle keys shared by show, handleBundle and
     * onSaveInstanceState.
     */
    public enum Params {
        URL,
        TITLE,
    }

}

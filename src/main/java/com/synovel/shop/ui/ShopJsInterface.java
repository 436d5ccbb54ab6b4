/*
 * Exposes native actions to page JavaScript in a WebView under the global name scApp: showQrcode
 * opens a QR code dialog and share starts sharing from the current activity. Both bridge methods
 * hop onto the main thread before touching UI.
 */
package com.synovel.shop.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.synovel.common.util.ShopUtil;
import com.solretra.activity.MonitoredActivity;
import com.solretra.function.web.JsInterface;
import com.solretra.util.StringUtils;
import com.solretra.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class ShopJsInterface extends JsInterface {
    /**
     * ShopWebActivity registers this object under this name, so page script calls it as
     * scApp.showQrcode(...) or scApp.share(...).
     */
    public static final String NAME = "scApp";
    /**
     * Held weakly, so this bridge alone does not keep the WebView reachable.
     */
    private WeakReference<WebView> mWebViewRef = new WeakReference<WebView>(null);

    public ShopJsInterface(WebView webView) {
        mWebViewRef = new WeakReference<>(webView);
    }

    @JavascriptInterface
    public void showQrcode(final String url, final String shareName) {
        // Bridge methods run on a WebView background thread, not the UI thread, so dialog work is
        // posted to the main thread.
        Utils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                ShopUtil.showQrCodeDialog(url,shareName);
            }
        });
    }

    @JavascriptInterface
    public void share(final String url,final String thumbnailUrl,final String title,final String message) {
        Utils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // No current activity means the share request is silently dropped.
                Context ctx = MonitoredActivity.getCurrent();
                if (ctx != null) {
                    ShareAdapter.share(ctx,url,thumbnailUrl,title,message);
                }
            }
        });
    }

    private void traceFunc(String method, Object... args) {
        // Builds text such as scApp.share(a, b, c, d) from the method name and its arguments,
        // shown as a long toast.
        String msg = String.format("%s.%s(%s)", NAME, method, StringUtils.join(Arrays.asList(args), ", "));
        Toast.makeText(Utils.appContext,msg, Toast.LENGTH_LONG).show();
    }
}

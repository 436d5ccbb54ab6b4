/*
 * Sets up WebViews with a fixed set of options and default handlers. initWebView is the entry
 * point. It makes sure the storage directories exist, turns on JavaScript, storage and
 * geolocation, installs the default view client, chrome client and download listener, and syncs
 * cookies. The three directory paths are static and shared by every WebView in the process. The
 * nested default classes send non-web URLs and downloads to other apps, and they turn geolocation
 * requests into a dialog on the current activity.
 */
package com.solretra.function.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solretra.activity.MonitoredActivity;
import com.solretra.app.R;
import com.solretra.util.FileUtils;
import com.solretra.util.HttpUtils;
import com.solretra.util.Utils;

public class WebViewUtils {

    /**
     * All three paths are assigned together, so sAppCachePath being null means none of them is
     * ready yet.
     */
    private static String sAppCachePath;
    private static String sDatabasePath;
    private static String sGeolocationDatabasePath;

    private final static String APPCACHE = "/webviewAppCache";
    private final static String DATABASE = "/webviewDatabases";
    private final static String GEO_DATABASE = "/webviewGeoDatabases";

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private final static int APPCACHE_MAX_SIZE = 50 * 1024 * 1024;

    private static void initPathsIfNeeded(final Context context) {
        // Runs only once per process. Later calls, including the one in enableWebStorageSupport,
        // return at once, and the first caller's context fixes the cache directory.
        if(sAppCachePath == null) {
            sAppCachePath = context.getCacheDir().getAbsolutePath() + APPCACHE;
            sDatabasePath = context.getCacheDir().getAbsolutePath() + DATABASE;
            sGeolocationDatabasePath = context.getCacheDir().getAbsolutePath() + GEO_DATABASE;

            FileUtils.makeDirExists(sAppCachePath);
            FileUtils.makeDirExists(sDatabasePath);
            FileUtils.makeDirExists(sGeolocationDatabasePath);
        }

    }

    public static void initWebView(WebView webView) {
        // The paths must exist before the geolocation database path below is set, otherwise null
        // would be passed.
        initPathsIfNeeded(webView.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(sGeolocationDatabasePath);
        enableWebStorageSupport(webView);

        // These defaults replace any clients set earlier. Callers that want their own clients must
        // set them after this method returns.
        webView.setWebViewClient(new WebViewUtils.DefaultWebViewClient());
        webView.setWebChromeClient(new WebViewUtils.DefaultWebChromeClient());
        webView.setDownloadListener(new WebViewUtils.DefaultDownloadListener());

        HttpUtils.syncCookieToWebView();
    }

    private static void enableWebStorageSupport(WebView webView) {
        initPathsIfNeeded(webView.getContext());

        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabasePath(sDatabasePath);
        webSettings.setAppCachePath(sAppCachePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheMaxSize(APPCACHE_MAX_SIZE);
    }

    public static class DefaultDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only the URL is used. The user agent, disposition, MIME type and length are ignored,
            // and whichever app handles ACTION_VIEW decides what happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Utils.startActivity(Utils.appContext, intent);
        }
    }

    public static class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overrided = false;

            // Non-http(s) schemes are handed off to other apps
            if(! (url.startsWith("http:") || url.startsWith("https:"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Utils.startActivity(Utils.appContext, intent);
                overrided = true;
            }

            return overrided;
        }
    }

    public static class DefaultWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(
            final String origin,
            final GeolocationPermissions.Callback callback
        ) {
            // The dialog is built on the main thread and attached to
            // MonitoredActivity.getCurrent(), not to the WebView's own context.
            Utils.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The user is asked for each origin; the answer is not remembered.
                    DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same listener serves both buttons: only the positive button
                            // grants access, and cancel denies it for that origin.
                            callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                        }
                    };
                    new AlertDialog.Builder(MonitoredActivity.getCurrent())
                            .setMessage(Utils.resources.getString(R.string.geolocation_prompt, origin))
                            .setPositiveButton(R.string.dialog_ok, answer)
                            .setNegativeButton(R.string.dialog_cancel, answer)
                            .show();
                }
            });
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }

    }

}

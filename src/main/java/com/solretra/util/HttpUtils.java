/*
 * Keeps one process-wide AsyncHttpClient with a persistent cookie store and an optional user
 * agent, and copies or clears cookies between that client and the WebView cookie manager.
 * getAsyncHttpClient creates the client and store lazily. The cookie helpers call it first so the
 * store exists before they use it. setCustomUA may run before or after the client is built, since
 * both paths apply the stored agent.
 */
package com.solretra.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.cookie.Cookie;

public class HttpUtils {

    private static AsyncHttpClient sClient;
    /**
     * Created together with sClient and used directly by the cookie helpers.
     */
    private static PersistentCookieStore sCookieStore;
    /**
     * Null until setCustomUA runs; the client then keeps the library's own user agent.
     */
    private static String sUserAgent;

    /**
     * Builds the shared client on first use. Its cookies are kept in the application's
     * preferences, so a session survives a restart.
     */
    public static synchronized AsyncHttpClient getAsyncHttpClient(Context context) {
        if (sClient == null) {
            // The store keeps the application context rather than the caller's, so it does not
            // hold on to the passed activity.
            sCookieStore = new PersistentCookieStore(context.getApplicationContext());
            sClient = new AsyncHttpClient();
            sClient.setCookieStore(sCookieStore);
            if (sUserAgent != null) {
                sClient.setUserAgent(sUserAgent);
            }
        }
        return sClient;
    }

    /**
     * suffix is appended to the platform's default agent, e.g. "Dalvik/2.1.0 (...)" + suffix.
     * Without a platform agent the suffix is used alone, trimmed.
     */
    public static synchronized void setCustomUA(String suffix) {
        String platformUA = System.getProperty("http.agent");
        // With a platform agent the suffix is appended untrimmed, so any separating space must
        // come from the suffix: "Dalvik/2.1.0 (...)" plus " client" gives "Dalvik/2.1.0 (...)
        // client".
        sUserAgent = platformUA == null ? suffix.trim() : platformUA + suffix;
        if (sClient != null) {
            sClient.setUserAgent(sUserAgent);
        }
    }

    /**
     * Forgets the session on both sides: the request client's cookies and the WebView's.
     */
    public static void clearCookie() {
        getAsyncHttpClient(Utils.appContext);
        sCookieStore.clear();
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Copies the request client's cookies into the WebView, so pages opened in the app share the
     * logged-in session. A cookie is set on its own domain, with a leading dot dropped for the URL.
     */
    public static void syncCookieToWebView() {
        getAsyncHttpClient(Utils.appContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : sCookieStore.getCookies()) {
            String domain = cookie.getDomain();
            // A cookie without a path is set for "/", which covers the whole host, and a secure
            // cookie is set through an https URL.
            String path = cookie.getPath() == null ? "/" : cookie.getPath();
            String url = (cookie.isSecure() ? "https://" : "http://")
                    + (domain.startsWith(".") ? domain.substring(1) : domain) + path;
            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue()
                    + "; domain=" + domain + "; path=" + path);
        }
        // sync writes the cookie manager's cookies to storage, so WebViews created afterwards see
        // them.
        CookieSyncManager.getInstance().sync();
    }
}

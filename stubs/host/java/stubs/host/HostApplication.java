// Host stand-in: the application as this machine starts it. It starts the replacement server
// (stubs/server) on 127.0.0.1 and stores its address in the app's own ServerConfig preferences
// before the app starts, so the app reaches it only through that setting.
package stubs.host;

import android.content.Context;

import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;
import com.synovel.shop.data.MyApplication;

import stubs.server.ReplacementServer;

public class HostApplication extends MyApplication {

    public static ReplacementServer server;

    /**
     * Robolectric makes the manifest's receivers before Application.onCreate (a device makes them
     * when a broadcast comes), and ConnectivityMonitor reads Utils.appContext as its class loads.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Utils.appContext = base;
    }

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        server = ReplacementServer.start();
        // Config.SERVER_CONFIG and Config.CURRENT_SERVERS: Config can't load before the app starts.
        getSharedPreferences("ServerConfig", MODE_PRIVATE).edit()
                .putString("currentServers", server.url()).commit();
        // Tests share a JVM: SettingsManager still holds an earlier start's settings (LOGGED_IN...).
        SettingsManager.getSettings().edit().clear().commit();
        super.onCreate();
    }
}

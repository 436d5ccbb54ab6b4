/*
 * Holds settings resolved once, when the class is first used. Two JSON sources are read: the
 * bundled asset static-config.json and an optional file shyz-config in the app's files directory,
 * which overrides the asset. Utils.appContext must be set before Config is first touched. Besides
 * these constants, the class stores which AppType the user logged in as, in SettingsManager
 * preferences.
 */
package com.synovel.shop.data;

import android.widget.Toast;

import com.synovel.bear.R;
import com.solretra.util.JsonUtils;
import com.solretra.util.ResUtils;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public class Config {

    public enum Server {
        /** 测试环境 */
        Test("http://test.server.example"),
        /** 线上环境 */
        Online("http://e.server.example"),
        ;

        public final String value;

        Server(String v) {
            value = v;
        }
    }

    /** APP版本类型 */
	public enum AppType {
		/** 公司用户 */
		Shop,
		/** 代理人用户 */
		Agent;
		public static AppType fromInt(int i) {
			// Any out-of-range value falls back to the first constant. For example, 5 or -1 both
			// give Shop.
			return (i >= 0 && i < values().length) ? values()[i] : values()[0];
		}
	}

	/**
	 * Static initializers run in text order, so both JSON objects are loaded before the constants
	 * below read them.
	 */
	private static final JSONObject sStaticConfig = loadStaticConfig();
	private static final JSONObject sConfig = loadConfig();
	public static final boolean ENABLE_SKIP_LOGIN = sConfig.optBoolean("skip-login", false);
    public static final boolean DEBUG_COUPON_LIST = sConfig.optBoolean("debug-coupon-list", false);
	
	/**
	 * Server lookup order: shyz-config "server", then the asset's "server", then the Test URL.
	 */
	public static final String SERVER = sConfig.optString("server",
			sStaticConfig.optString("server",
                    Server.Test.value));
	public static final String BUILD_VERSION = sStaticConfig.optString("version", "debug");
	
	public static String SERVER_CONFIG = "ServerConfig";
	public static String RECENT_USED_SERVERS = "recentUsedServers";
	public static String CURRENT_SERVERS = "currentServers";

	private static JSONObject loadConfig() {
		JSONObject json = new JSONObject();
		try {
			json = JsonUtils.loadJsonObject(new File(Utils.appContext.getFilesDir(), "shyz-config").getPath());
		} catch (JSONException e) {

		}
		// Warns the user with a toast whenever the local override file yields a non-empty object.
		if (json != null && json.length() != 0) {
			Toast.makeText(Utils.appContext, R.string.you_have_custom_config, Toast.LENGTH_LONG)
					.show();
		}
		return json;
	}

	private static JSONObject loadStaticConfig() {
		JSONObject json = new JSONObject();
		try {
			// The asset bytes are decoded with the platform default charset.
			String text = new String(ResUtils.loadAsset("static-config.json"));
			json = new JSONObject(text);
		} catch (JSONException e) {
		}
		return json;
	}

	public static AppType getLoginType() {
        int type = SettingsManager.getInstance().getSettings()
        		.getInt("LOGIN_TYPE", 0);
        return AppType.fromInt(type);
	}
	
	public static void setLoginType(AppType appType) {
		SettingsManager.getInstance().getSettings()
        	.edit()
        	.putInt("LOGIN_TYPE", appType.ordinal())
        	.commit();
	}

	public static boolean isAgent() {
		return getLoginType() == AppType.Agent;
	}

}

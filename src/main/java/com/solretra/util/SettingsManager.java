package com.solretra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Singleton over a private preferences file named after this class.
 */
public class SettingsManager {
	/**
	 * Created eagerly when the class loads, so Utils.appContext must already be set.
	 */
	private static SettingsManager sInstance = new SettingsManager();

	public static class Key {
		public static final String MACHINE_CODE = "machine_code";
		public static final String LOGGED_IN = "LOGGED_IN";
		public static final String LAST_USER = "LAST_USER";
		public static final String UID = "uid";
		public static final String UID_PASSWORD = "uid_pasword";
		public static final String USER_ID = "UserId";
		public static final String USER_TYPE = "UserType";
		public static final String PAYINFO_UPLOADED = "pay_info_uploaded";
		public static final String LOGIN_TYPE = "LOGIN_TYPE";
	}

	private Context mContext;
	private SharedPreferences mSettings;

	private SettingsManager() {
		mContext = Utils.appContext;

		mSettings = Utils.appContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
	}

	public static SettingsManager getInstance() {
		return sInstance;
	}

	public static SharedPreferences getSettings() {
		return getInstance().mSettings;
	}

	/**
	 * Returns the stored uid only while its stored digest still matches. An empty uid comes back
	 * unchanged, and a mismatch yields null.
	 */
	public String getUserID() {
		String uid = mSettings.getString(Key.UID, null);
		if (!TextUtils.isEmpty(uid)) {
			String password = mSettings.getString(Key.UID_PASSWORD, null);
			if (!encryptUid(uid).equals(password))
				uid = null;
		}
		return uid;
	}

	public void setUserID(String uid) {
		mSettings.edit().putString(Key.UID, uid).putString(Key.UID_PASSWORD, encryptUid(uid)).commit();
	}

	/**
	 * The salted digest is saved beside the uid so that getUserID can detect a changed uid.
	 */
	private String encryptUid(String uid) {
		return StringUtils.getMD5(uid + "23F23!!#@Q@!@#dfas#@!#Ffd");
	}

	public boolean isLoggedIn() {
		return mSettings.getBoolean(Key.LOGGED_IN, false);
	}
}

// Stand-in for the Umeng push SDK: the registration id PushAgent.enable made and kept in preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {
    static final String KEY_ID = "registration_id";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** The registration id, or "" before the first enable. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }
}

// Stand-in for the Umeng push SDK: handler for taps on push notifications (the stand-in posts none).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}

/*
 * Tracks whether each activity is in front and reports resume and pause to the Umeng analytics
 * agent; a static field keeps the most recently resumed instance, readable through getCurrent.
 */
package com.solretra.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

import com.umeng.analytics.MobclickAgent;

public class MonitoredActivity extends ActionBarActivity {
    /**
     * Set on every resume and not cleared on pause, so it may name an activity that is no longer
     * in front.
     */
    private static FragmentActivity sCurrentActivity;

    private boolean mInFront;

    /**
     * 是否为主Activity
     */
    protected boolean mIsMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInFront = true;
        MobclickAgent.onResume(this);
        MonitoredActivity.sCurrentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInFront = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another activity may have resumed since, so only the instance still stored clears the
        // field.
        if (MonitoredActivity.sCurrentActivity == this) {
            MonitoredActivity.sCurrentActivity = null;
        }
    }

    public static FragmentActivity getCurrent() {
        return sCurrentActivity;
    }

    public boolean isInFront() {
        return mInFront;
    }
}

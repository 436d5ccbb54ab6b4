package com.solretra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 策略：  不同任务之间的时间间隔，持久化存储上次运行时间
 */
public class TasksWithInterval {
    /**
     * Created lazily under the class lock.
     */
    private static TasksWithInterval sInstance = null;
    private static final String TAG = "TasksWithInterval";
    private final SharedPreferences mSharedPref = Utils.appContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);

    protected TasksWithInterval() {
    }

    public synchronized static TasksWithInterval getInstance() {
        if (sInstance == null) {
            sInstance = new TasksWithInterval();
        }
        return sInstance;
    }

    /**
     * Runs once at least interval ms have passed since the stored success time. A task never
     * stamped reads 0 and runs at once. With willSucceedNow the time is stamped now; otherwise the
     * caller must call onSuccess.
     */
    public boolean tryRun(String taskName, long interval, boolean willSucceedNow) {
        long now = System.currentTimeMillis();
        // One entry per task, keyed by the enum name followed by the task name.
        final String lastRunTimeKey = SettingsKey.LAST_RUN_TIMESTAMP.name() + taskName;
        long lastRunTime = mSharedPref.getLong(lastRunTimeKey, 0);
        boolean run = (now - lastRunTime >= interval);
        if (run) {
            Log.d(TAG, "tryRun " + taskName + ", run now");
            if (willSucceedNow) { // save time for tasks scheduled
                onSuccess(taskName);
            }
        } else {
            Log.d(TAG, "tryRun " + taskName + " , NOT run, not enough interval, now = " + getTimeString(now) + ", lastRunTime = " + getTimeString(lastRunTime));
        }
        return run;
    }

    public void onSuccess(String taskName) {
        long now = System.currentTimeMillis();
        final String lastRunTimeKey = SettingsKey.LAST_RUN_TIMESTAMP.name() + taskName;
        Log.d(TAG, "tryRun " + taskName + ", onSuccess");
        mSharedPref.edit().putLong(lastRunTimeKey, now).commit();
    }

    private static String getTimeString(long time) {
        return DateUtils.formatTime(time);
    }

    private enum SettingsKey {
        LAST_RUN_TIMESTAMP,
    }
}

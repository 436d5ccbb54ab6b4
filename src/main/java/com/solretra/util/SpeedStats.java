package com.solretra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.solretra.adapter.LocationAdapter;
import com.solretra.receiver.ConnectivityMonitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times successful requests into a ten-slot ring kept in preferences, with the network type of
 * each.
 */
public class SpeedStats implements LocationAdapter.Listener {
    private static final SpeedStats sInstance = new SpeedStats();
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    public static final String SPEED_TEST = "SpeedTest";
    public static final String TASK_LOCATION_REQUEST = "RequestLocationIfNeeded";
    public static final String PREVIOUS_POSITION = "Previous_Position";
    private DataPoster mDataPoster;
    /**
     * Stamps the hourly location task as done only once posted data is accepted.
     */
    private final OnDataPostSuccessListener onDataPostSuccessListener = new OnDataPostSuccessListener();

    public class OnDataPostSuccessListener{
            public void onDataPostSuccess(){
                TasksWithInterval.getInstance().onSuccess(TASK_LOCATION_REQUEST);
            }
    }
    public enum SUFFIX {
        NET_WORK_TYPE("_NetWorkType"),
        TIME("_Time");
        public String suffix;
        private SUFFIX(String s) {
            suffix = s;
        }
    }

    /**
     * the interface to post data
     */
    public interface DataPoster {
        public void postData(String data, OnDataPostSuccessListener listener);
    }

    @Override
    public void onLocationChanged(LocationAdapter.Location loc) {
        if (loc != null) {
            String jsonArrayText = getRecordsAsJson(loc);
            if (mDataPoster != null && !TextUtils.isEmpty(jsonArrayText)) {
                mDataPoster.postData(jsonArrayText, onDataPostSuccessListener);
            }
        }
    }

    private SpeedStats() {
        mSharedPref = Utils.appContext.getSharedPreferences(SPEED_TEST, Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
    }

    // <request, starttime>
    private Map<Object, Long> mBeforeRequest = new HashMap<Object, Long>();

    /**
     * Slots run from 1 to 10. The position is advanced before writing, so 10 wraps to 0 and the
     * next record goes to slot 1.
     */
    private synchronized void putRecordAtRightPosition(long timeGap) {
        int previousPosition = mSharedPref.getInt(PREVIOUS_POSITION, 0);
        if (previousPosition == 10) {
            previousPosition = 0;
        }
        previousPosition ++;
        mEditor.putString(previousPosition + SUFFIX.TIME.suffix, "" + timeGap);
        mEditor.putString(previousPosition + SUFFIX.NET_WORK_TYPE.suffix, ConnectivityMonitor.getType());
        // The new position is saved in the same commit as the slot values.
        mEditor.putInt(PREVIOUS_POSITION, previousPosition).commit();
    }

    // 每小时最多请求一次位置
    private void postRecordsIfNeeded() {
        // Passing false leaves the timestamp alone. It is stored only on post success, so a failed
        // post lets the next finished request try again within the hour.
        if (TasksWithInterval.getInstance().tryRun(TASK_LOCATION_REQUEST, TimeUtils.hours(1), false)) {
            LocationAdapter adapter = LocationAdapter.getInstance();
            adapter.requestLocationOnce(this ,TimeUtils.minutes(15));
        }
    }
    /**
     *  每十次构造一次JSONArray
     * */
    private synchronized String getRecordsAsJson(LocationAdapter.Location loc) {
        // Returns null until ten records exist. After that the position stays between 1 and 10, so
        // every call builds all ten slots, each tagged with the same location. Missing values
        // default to "-1".
        int previousPosition = mSharedPref.getInt(PREVIOUS_POSITION, 0);
        if (previousPosition >= 10) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 1; i <= 10; i++) {
                try {
                    JSONObject singleObject = new JSONObject();
                    singleObject.put("lat", "" + loc.lat);
                    singleObject.put("lng", "" + loc.lng);
                    singleObject.put("networkState", mSharedPref.getString(i + SUFFIX.NET_WORK_TYPE.suffix, "-1"));
                    singleObject.put("time",mSharedPref.getString(i + SUFFIX.TIME.suffix, "-1"));
                    jsonArray.put(singleObject);
                } catch (JSONException e) {
                    Log.e(SPEED_TEST, e.getStackTrace().toString());
                    break;
                }
            }
            return jsonArray.toString();
        }
        return null;
    }

    // ------------------Interface----------------------------------------------

    public static SpeedStats getInstance() {
        return sInstance;
    }

    public void onRequestStart(Object request) {
        mBeforeRequest.put(request, System.currentTimeMillis());
    }

    /**
     * Only successful requests started through onRequestStart are recorded and removed from the
     * map.
     */
    public void onRequestFinish(Object request, boolean succeed) {
        Long beforeTime = mBeforeRequest.get(request);
        if (beforeTime != null && succeed) {
            putRecordAtRightPosition(System.currentTimeMillis() - beforeTime);
            mBeforeRequest.remove(request);
            postRecordsIfNeeded();
        }
    }

    public void setDataPoster(DataPoster dataPoster) {
        mDataPoster = dataPoster;
    }
}

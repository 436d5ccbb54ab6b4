/*
 * Shares one AMap location manager among many callers: each caller listener is mapped to its own
 * AMap listener wrapper, which turns AMap fixes into plain latitude and longitude pairs. The
 * manager is created on the first request and destroyed when the last request is cancelled.
 * Requests start on the main thread, and all map and manager access is synchronized on the
 * singleton.
 */
package com.solretra.adapter;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.solretra.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrap AMap location service to support request many locations concurrently.
 */
public class LocationAdapter {
    private static final LocationAdapter sInstance = new LocationAdapter();
    /**
     * Null while no request is registered; a cancelRequest that empties the map destroys and
     * clears it.
     */
    private LocationManagerProxy mAMapLocManager;

    public interface Listener {
        void onLocationChanged(Location location);
    }

    public static class Location {
        public final double lat;
        public final double lng;

        public Location(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Keyed by the caller's listener; the value is the object actually registered with AMap,
     * needed later to remove its updates.
     */
    private final Map<LocationAdapter.Listener, ListenerAdapter> mListeners = new HashMap<LocationAdapter.Listener, ListenerAdapter>();

    private LocationAdapter() {

    }

    public static LocationAdapter getInstance() {
        return sInstance;
    }

    /**
     * Request location.
     *
     * @param listener the listener to listen location result
     */
    public synchronized void requestLocation(final Listener listener, final long timeout) {
        // A listener can hold only one pending request at a time; it must be cancelled before it
        // is used again.
        if (mListeners.containsKey(listener)) {
            throw new IllegalStateException("Listener " + listener + " has been registered");
        } else {
            final ListenerAdapter listenerAdapter = new ListenerAdapter(listener);
            mListeners.put(listener, listenerAdapter);
            if (mAMapLocManager == null) {
                mAMapLocManager = LocationManagerProxy.getInstance(Utils.appContext);
            }
            // The request is posted to the main thread. The timeout is passed as the interval
            // argument, and 1000 as the distance argument. A request cancelled before the task runs
            // is not started.
            Utils.runInMainThread(new Runnable() {
                public void run() {
                    synchronized (LocationAdapter.this) {
                        // Comparing by identity also rejects a stale task after a cancel followed
                        // by a new request with the same listener, since the new request stores a
                        // fresh wrapper; and it keeps the task from using a manager already
                        // destroyed by that cancel.
                        if (mListeners.get(listener) == listenerAdapter) {
                            mAMapLocManager.requestLocationUpdates("lbs",
                                    timeout, 1000.0f, listenerAdapter);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only request once.
     *
     * @param listener the listener to listen location result
     * @param timeout  time out.
     */
    public synchronized void requestLocationOnce(final Listener listener, final long timeout) {
        // The anonymous wrapper, not the caller's listener, becomes the map key, so passing the
        // caller's listener to cancelRequest finds nothing, and repeated calls with the same
        // listener are never rejected as duplicates.
        requestLocation(new Listener() {
            @Override
            public void onLocationChanged(Location location) {
                // Cancelling before delivery means a later fix for this request is not passed on.
                cancelRequest(this);
                listener.onLocationChanged(location);
            }
        }, timeout);
    }

    /**
     * Cancel location request.
     *
     * @param listener the listener whose request is cancelled
     */
    public synchronized void cancelRequest(Listener listener) {
        ListenerAdapter listenerAdapter = mListeners.get(listener);
        if (listenerAdapter != null) {
            mListeners.remove(listener);
            mAMapLocManager.removeUpdates(listenerAdapter);
            if (mListeners.size() == 0) {
                destroyLocManager();
            }
        }
    }

    private void destroyLocManager() {
        if (mAMapLocManager != null) {
            mAMapLocManager.destroy();
            mAMapLocManager = null;
        }
    }

    /**
     * Only the AMapLocation callback forwards anything to the caller.
     */
    private static class ListenerAdapter implements AMapLocationListener {
        Listener listener;

        ListenerAdapter(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public synchronized void onLocationChanged(AMapLocation aMapLocation) {
            LocationAdapter.Location loc = null;
            // A null AMap fix is forwarded as a null Location, so listeners must handle null.
            if (aMapLocation != null) {
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                loc = new LocationAdapter.Location(lat, lng);
            }
            listener.onLocationChanged(loc);
        }
    }
}

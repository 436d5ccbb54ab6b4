// Stand-in for the AMap location SDK (old 1.x API): hands requests on to Android's LocationManager
// ("lbs" is served by the network provider, else gps, else passive).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private static final String TAG = "LocationManagerProxy";

    private final LocationManager mManager;
    private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A new proxy comes back on every call, so removeUpdates and destroy reach only listeners
     * registered through the same instance; AMap's getInstance hands back one shared proxy.
     */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * The provider argument is ignored here; AMap uses it to pick its own positioning source.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        List<String> providers = mManager.getAllProviders();
        String platformProvider = LocationManager.PASSIVE_PROVIDER;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            platformProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            platformProvider = LocationManager.GPS_PROVIDER;
        }
        try {
            mManager.requestLocationUpdates(platformProvider, minTime, minDistance, platformListener);
            mListeners.put(listener, platformListener);
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no provider " + platformProvider, e);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            mManager.removeUpdates(platformListener);
        }
    }

    public void destroy() {
        for (LocationListener platformListener : mListeners.values()) {
            mManager.removeUpdates(platformListener);
        }
        mListeners.clear();
    }
}

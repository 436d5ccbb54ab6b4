// Stand-in for the AMap location SDK (old 1.x API): a platform Location as AMap reports it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}

/*
 * Holds the single-method callback that receives each new Location from LocationTracker.
 */
package com.teltara.eubluelink.core.location;

import android.location.Location;

public interface LocationCallbacks {
    public interface LocationCallback {
        public void onLocation(Location location);
    }
}

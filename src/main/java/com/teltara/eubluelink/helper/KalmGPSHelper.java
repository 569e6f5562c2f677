/*
 * Starts and stops Kalman-filtered location updates for a listener, using both the GPS and network
 * providers.
 */
package com.teltara.eubluelink.helper;

import android.content.Context;
import android.location.LocationListener;

import com.teltara.eubluelink.kalm.KalmanLocationManager;

public class KalmGPSHelper {
    private KalmanLocationManager locationManager;

    public KalmGPSHelper(Context context) {
        locationManager = new KalmanLocationManager(context);
    }

    public void requestLocation(LocationListener listener) {
        // The same listener object must be passed to removeLocation to stop these updates.
        locationManager.requestUpdates(KalmanLocationManager.LocationMode.GPS_AND_NET, 5000, 10000, 20000, listener, true);
    }

    public void removeLocation(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }
}

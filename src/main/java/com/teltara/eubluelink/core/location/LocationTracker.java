/*
 * Forwards location updates from a KalmGPSHelper to one callback held through a WeakReference.
 * startUpdates and stopUpdates register and remove the same listener object, but only when fine or
 * coarse location permission is granted; without either permission, both calls do nothing. Fixes
 * arrive at the listener, which drops null locations and drops every update once the callback has
 * been garbage-collected.
 */
package com.teltara.eubluelink.core.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.teltara.eubluelink.helper.KalmGPSHelper;

import java.lang.ref.WeakReference;

public class LocationTracker {


    private KalmGPSHelper gpsHelper;

    /**
     * Weak so that the tracker does not keep the callback alive. The caller must hold its own
     * strong reference, or updates stop reaching it.
     */
    private WeakReference<LocationCallbacks.LocationCallback> callbackRef;

    public LocationTracker(Context context, LocationCallbacks.LocationCallback locationCallback){
        this.callbackRef = new WeakReference<>(locationCallback);
        // The helper gets the application context, so it does not hold the Context that was passed
        // in.
        gpsHelper = new KalmGPSHelper(context.getApplicationContext());
    }

    private void setUpdatesEnabled(Activity activity, boolean isEnabled){
        // Returns early when neither permission is granted, so stopUpdates then does nothing too,
        // even if updates were started earlier.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        if(isEnabled){
            gpsHelper.requestLocation(locationListener);
        }
        else{
            gpsHelper.removeLocation(locationListener);
        }
    }

    public void startUpdates(Activity activity){
        setUpdatesEnabled(activity, true);
    }
    public void stopUpdates(Activity activity){
        setUpdatesEnabled(activity, false);
    }


    /**
     * A single listener instance is used for both the request and the removal, so the removal
     * matches the registration.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null && callbackRef.get() != null)
                callbackRef.get().onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

}

package com.teltara.eubluelink.kalm;

import android.content.Context;
import android.location.LocationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Filtered location updates. Each listener gets its own LooperThread, which reads the chosen
 * providers and posts the filtered location every interval ms.
 */
public class KalmanLocationManager {

    public enum LocationMode {
        GPS, NET, GPS_AND_NET
    }

    private final Context context;

    private final Map<LocationListener, LooperThread> threads = new HashMap<>();

    public KalmanLocationManager(Context context) {
        this.context = context;
    }

    /**
     * Must be called on a thread with a Looper; the listener is called back on it. A listener
     * already registered is restarted with the new settings.
     */
    public void requestUpdates(LocationMode mode, long interval, long gpsInterval, long netInterval,
                               LocationListener listener, boolean notifyListener) {
        removeUpdates(listener);
        threads.put(listener, new LooperThread(context, mode, interval, gpsInterval, netInterval, listener, notifyListener));
    }

    public void removeUpdates(LocationListener listener) {
        LooperThread thread = threads.remove(listener);
        if (thread != null) {
            thread.quit();
        }
    }
}

/*
 * Runs a background thread with its own Looper that receives raw GPS and network fixes and smooths
 * latitude, longitude and altitude with three KalmanFilter instances. It publishes a synthetic
 * kalman fix every interval milliseconds. Raw fixes update the filters, while a timer on the same
 * looper advances them one step and posts the estimate to the listener on the thread that built
 * this object. pendingReset links the two: after a timer step has already predicted, the next raw
 * fix updates without predicting again. The thread starts itself in the constructor and stops
 * through quit.
 */
package com.teltara.eubluelink.kalm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

class LooperThread extends Thread
{

    private final Context context;

    private final LocationManager locationManager;

    private final KalmanLocationManager.LocationMode mode;

    private final long interval;

    private final long gpsInterval;

    private final long netInterval;

    private final Handler mainHandler;

    private final LocationListener listener;

    private final boolean notifyListener;

    private Handler handler;

    private Looper looper;

    private boolean quitRequested;

    private KalmanFilter latitudeFilter, longitudeFilter, altitudeFilter;

    private boolean pendingReset;

    private Location lastLocation;

    LooperThread(Context context, KalmanLocationManager.LocationMode mode, long interval,
                 long gpsInterval, long netInterval, LocationListener listener,
                 boolean notifyListener)
    {
        this.context = context;
        // new Handler() binds to the constructing thread's Looper, so that thread needs one, and
        // every listener callback is delivered there.
        this.mainHandler = new Handler();
        this.locationManager = (LocationManager)context.getSystemService(
                Context.LOCATION_SERVICE);
        this.mode = mode;
        this.interval = interval;
        this.gpsInterval = gpsInterval;
        this.netInterval = netInterval;
        this.listener = listener;
        this.notifyListener = notifyListener;

        // The thread starts as the last step of construction, so callers never call start
        // themselves.
        start();
    }


    public void quit()
    {
        // run uses the same lock, so a quit that arrives before registration makes run return
        // without registering any provider.
        synchronized (this)
        {
            quitRequested = true;
            locationManager.removeUpdates(locationListener);
            if (looper != null)
            {
                looper.quit();
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run()
    {
        setPriority(Thread.NORM_PRIORITY);

        // Looper.prepare must come before myLooper so that the providers can deliver callbacks on
        // this thread.
        Looper.prepare();

        synchronized (this)
        {
            if (quitRequested)
            {
                return;
            }
            looper = Looper.myLooper();
            if (mode == KalmanLocationManager.LocationMode.GPS || mode == KalmanLocationManager.LocationMode.GPS_AND_NET)
            {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        gpsInterval, 0, locationListener, looper);
            }
            if (mode == KalmanLocationManager.LocationMode.NET || mode == KalmanLocationManager.LocationMode.GPS_AND_NET)
            {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        netInterval, 0, locationListener, looper);
            }
        }

        // Blocks here, processing location callbacks and timer messages, until quit stops the
        // looper.
        Looper.loop();
    }

    private LocationListener locationListener = new LocationListener()
    {
        @Override
        public void onLocationChanged(final Location location)
        {
            // Converts metres of reported accuracy into degrees of latitude. Its reciprocal,
            // 111225, converts back in handlerCallback.
            final double DEGREES_PER_METER = 8.99078444594291e-06;

            double accuracy = location.getAccuracy();
            double lat = location.getLatitude();
            double latStdDev = accuracy * DEGREES_PER_METER;

            // The first fix creates the filter and starts it at the measured value with zero
            // velocity. The process-noise argument equals four times DEGREES_PER_METER.
            if (latitudeFilter == null)
            {
                latitudeFilter = new KalmanFilter(1d,
                        3.596313778377164e-05);
                latitudeFilter.reset(lat, 0d, latStdDev);
            }
            // When the timer has just predicted, pendingReset skips a second predict so that one
            // interval is not counted twice.
            if (!pendingReset)
            {
                latitudeFilter.predict(0d);
            }
            latitudeFilter.update(lat, latStdDev);

            double lng = location.getLongitude();
            // Longitude degrees shrink with latitude, so the deviation is divided by
            // cos(latitude). For example, accuracy 10 m at 60 degrees gives about 9.0e-5 degrees
            // for latitude and 1.8e-4 for longitude.
            double lngStdDev = accuracy * DEGREES_PER_METER / Math.cos(
                    Math.toRadians(location.getLatitude()));

            if (longitudeFilter == null)
            {
                longitudeFilter = new KalmanFilter(1d, 3.596313778377164e-05);
                longitudeFilter.reset(lng, 0d, lngStdDev);
            }
            if (!pendingReset)
            {
                longitudeFilter.predict(0d);
            }
            longitudeFilter.update(lng, lngStdDev);

            // Altitude is filtered in metres, using the horizontal accuracy as its deviation, and
            // only for fixes that carry an altitude.
            if (location.hasAltitude())
            {
                double alt = location.getAltitude();
                double altStdDev = accuracy;

                if (altitudeFilter == null)
                {
                    altitudeFilter = new KalmanFilter(1d, 10d);
                    altitudeFilter.reset(alt, 0d, altStdDev);
                }
                if (!pendingReset)
                {
                    altitudeFilter.predict(0d);
                }
                altitudeFilter.update(alt, altStdDev);
            }

            pendingReset = false;

            // Raw fixes reach the listener, as copies on the constructing thread, only when
            // notifyListener is set. Filtered kalman fixes are sent regardless.
            if (notifyListener)
            {
                mainHandler.post(new Runnable()
                {
                    public void run()
                    {
                        listener.onLocationChanged(new Location(location));
                    }
                });
            }

            // A network fix never replaces a stored GPS fix. Any GPS fix becomes lastLocation, as
            // does any fix when nothing or only a network fix is stored. lastLocation supplies
            // speed, bearing and the altitude check for the filtered output.
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)
                    || (lastLocation == null)
                    || lastLocation.getProvider().equals(
                    LocationManager.NETWORK_PROVIDER))
            {
                lastLocation = new Location(location);
            }

            // The timer starts on the first fix, so no kalman fix is produced before the filters
            // exist.
            if (handler == null)
            {
                handler = new Handler(looper, handlerCallback);
                handler.sendEmptyMessageDelayed(0, interval);
            }
        }

        @Override
        public void onProviderDisabled(final String provider)
        {
            // Provider state changes are always relayed on the constructing thread, whatever
            // notifyListener says.
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                    listener.onProviderDisabled(provider);
                }
            });
        }

        @Override
        public void onProviderEnabled(final String provider)
        {
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                    listener.onProviderEnabled(provider);
                }
            });
        }

        @Override
        public void onStatusChanged(final String provider, final int status,
                                    final Bundle extras)
        {
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                    listener.onStatusChanged(provider, status, extras);
                }
            });
        }
    };

    private Handler.Callback handlerCallback = new Handler.Callback()
    {
        @Override
        public boolean handleMessage(final Message msg)
        {
            // Each tick predicts one step with zero acceleration and reports the estimates, even
            // when no raw fix has arrived since the last tick.
            final Location kalmanLocation = new Location("kalman");
            latitudeFilter.predict(0);
            kalmanLocation.setLatitude(latitudeFilter.getEstimate());
            longitudeFilter.predict(0);
            kalmanLocation.setLongitude(longitudeFilter.getEstimate());
            if (lastLocation.hasAltitude())
            {
                altitudeFilter.predict(0);
                kalmanLocation.setAltitude(altitudeFilter.getEstimate());
            }
            if (lastLocation.hasSpeed())
            {
                kalmanLocation.setSpeed(lastLocation.getSpeed());
            }
            if (lastLocation.hasBearing())
            {
                kalmanLocation.setBearing(lastLocation.getBearing());
            }
            // The latitude filter's deviation in degrees times 111225, the reciprocal of
            // DEGREES_PER_METER, gives the accuracy in metres.
            kalmanLocation.setAccuracy((float)(111225d * latitudeFilter
                    .getAccuracy()));

            kalmanLocation.setTime(System.currentTimeMillis());
            // setElapsedRealtimeNanos exists only from API 17.
            if (Build.VERSION.SDK_INT >= 17)
            {
                kalmanLocation.setElapsedRealtimeNanos(SystemClock
                        .elapsedRealtimeNanos());
            }
            mainHandler.post(new Runnable()
            {
                public void run()
                {
                    listener.onLocationChanged(kalmanLocation);
                }
            });
            // Clearing pending messages before rescheduling keeps exactly one tick queued.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, interval);
            // Tells the next raw fix that prediction for this interval is already done.
            pendingReset = true;
            return true;
        }
    };
}

/*
 * Turns rotation-vector sensor events into a smoothed compass heading in whole degrees from 0 to
 * 359. A single shared instance looks up the sensor when it is first created. Between
 * startListening and stopListening, each event updates the stored heading returned by getAzimuth
 * and is passed on to the listener when one is set.
 */
package com.teltara.eubluelink.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassSensor {

    public interface AzimuthListener {
        void onAzimuthChanged(int azimuth);
    }

    /**
     * Shared across callers; the Context from the first getInstance call is kept, and contexts
     * passed later are ignored.
     */
    private static CompassSensor instance;

    private final Context context;
    private SensorManager sensorManager = null;
    private Sensor compassSensor;
    private int azimuth = -1;
    private AzimuthListener azimuthListener;

    private CompassSensor(Context context) {
        this.context = context;

        initSensor();
    }

    public static CompassSensor getInstance(Context context) {
        if (instance == null) {
            instance = new CompassSensor(context);
        }

        return instance;
    }

    private void initSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        float[] rotationMatrix = new float[16];
        float[] orientationAngles = new float[3];
        // Holds -1 until the first reading, which then seeds the filter so output starts at that
        // reading instead of being pulled toward -1. This state lives in the listener, so it
        // survives a stop and restart.
        float smoothedAzimuth = -1;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
                // Remaps the matrix against the device's X and Z axes, which changes the device
                // direction whose heading is measured; getOrientation then leaves the azimuth in
                // radians in element 0.
                SensorManager.remapCoordinateSystem(rotationMatrix,
                        SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
                SensorManager.getOrientation(rotationMatrix, orientationAngles);

                // Convert radians to degrees
                double azimuthDegrees = Math.toDegrees(orientationAngles[0]);

                // Normalize to 0-360 range
                int rawAzimuth = (int)(azimuthDegrees + 360) % 360;
                // rawAzimuth is truncated to an int before the modulo, so -90.7 degrees becomes
                // 269. A jump of more than half a turn from the filtered value is shifted by 360:
                // filtered 350 and raw 5 give a difference of -345, raw becomes 365, and the
                // filter yields 351.5 instead of swinging back past 180.
                float azimuthDiff = rawAzimuth - smoothedAzimuth;

                if (azimuthDiff > 180) {
                    rawAzimuth -= 360;
                } else if (azimuthDiff < -180) {
                    rawAzimuth += 360;
                }

                if (smoothedAzimuth == -1) {
                    smoothedAzimuth = rawAzimuth;
                }

                float alpha = 0.1f;
                smoothedAzimuth = alpha * rawAzimuth + (1 - alpha) * smoothedAzimuth;
                // The double modulo wraps negative and over-360 values, so 365.2 becomes 5.2.
                smoothedAzimuth = (smoothedAzimuth % 360 + 360) % 360;

                // The smoothed value may step outside 0..360 after unwrapping, so it is wrapped
                // back into range before the reported value is taken from it.
                azimuth = (int)smoothedAzimuth;
                azimuth = (azimuth + 360) % 360;

                LogUtil.logDebug("Compass", "degree " + rawAzimuth + " filter " + smoothedAzimuth + " azimuth " + azimuth);

                if (azimuthListener != null) {
                    azimuthListener.onAzimuthChanged(azimuth);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Not used
        }
    };

    public void startListening() {
        sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void stopListening() {
        sensorManager.unregisterListener(sensorListener);
    }

    public int getAzimuth() {
        return azimuth;
    }
}

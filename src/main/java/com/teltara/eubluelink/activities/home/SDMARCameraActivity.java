/*
 * Shows a live camera preview with an overlay that points toward a destination, plus a rotating
 * compass image and the distance to that destination. During initSession the destination and
 * address are read from string extras, the views are bound, the overlay is created and added over
 * the camera frame, and sensors are registered, in that order. Rotation-vector events combine the
 * camera's projection matrix with the device rotation and pass the result to the overlay. Location
 * updates start on each resume when camera permission is held; they move the overlay's current
 * position and refresh the distance text. Camera and location updates stop on pause, and sensors
 * and the compass stop on destroy.
 */
package com.teltara.eubluelink.activities.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.opengl.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.google.android.cameraview.CameraView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.SDMImageTextView;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.CompassSensor;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.PermissionUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import rx.functions.Action1;

public class SDMARCameraActivity extends SDMBaseActivity implements SensorEventListener, LocationListener {

    private CameraView cameraView;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor magneticSensor;
    private Sensor rotationSensor;
    /**
     * Each array is replaced by the values array of the latest accelerometer or magnetic event,
     * and both feed getRotationMatrix on every sensor event.
     */
    private float[] gravityValues = new float[3];
    private float[] geomagneticValues = new float[3];
    private float[] orientationValues = new float[3];
    private float[] rotationMatrix = new float[9];
    /**
     * Start angle of the next compass animation, stored as the negated azimuth of the previous
     * event so it matches the angle the image was left at.
     */
    private float currentDegree;
    private FrameLayout cameraFrame;
    /**
     * Set only when both lat and lon extras are non-empty; the overlay and updateDistance measure
     * from it.
     */
    private Location destination;
    private com.google.android.cameraview.AROverlayView arView;
    private ImageView compassImage;

    private SDMImageTextView closeView;

    /* address */
    private String address;
    private TextView carAddressText;

    /* distance */
    private TextView distanceText;
    private TextView distanceUnitText;

    /**
     * Must run before bindViews and setupArView, which read address and destination. Non-numeric
     * lat or lon strings make Double.parseDouble throw NumberFormatException.
     */
    private void readIntentExtras() {
        address = getIntent().getStringExtra("address");

        String lat = getIntent().getStringExtra("lat");
        String lon = getIntent().getStringExtra("lon");

        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            // The provider name is left empty because this Location only carries the destination
            // coordinates.
            destination = new Location("");
            destination.setLatitude(Double.parseDouble(lat));
            destination.setLongitude(Double.parseDouble(lon));
        }

        if (TextUtils.isEmpty(address)) {
            showAddress(address);
        }
    }

    private void bindViews() {
        cameraView = (CameraView) findViewById(R.id.id_ar_cameraview);
        cameraFrame = (FrameLayout) findViewById(R.id.id_cameraview_framelayout);
        compassImage = (ImageView) findViewById(R.id.id_compass_image);
        closeView = (SDMImageTextView) findViewById(R.id.id_close_view);

        carAddressText = (TextView) findViewById(R.id.id_car_address_text);
        distanceText = (TextView) findViewById(R.id.id_distance_txt);
        distanceUnitText = (TextView) findViewById(R.id.id_distance_unit_txt);

        if (!TextUtils.isEmpty(address)) {
            carAddressText.setText(address);
        }

        // Shows an initial distance from the application-wide last location before any update
        // arrives here; updateDistance expects destination to be set.
        if (SDMApplication.getInstance().lastLocation != null) {
            updateDistance(SDMApplication.getInstance().lastLocation.getLatitude(), SDMApplication.getInstance().lastLocation.getLongitude());
        }

        setupCloseButton();
    }

    private void setupCloseButton() {
        // Each tap on the close view finishes the activity.
        com.jakewharton.rxbinding.view.RxView.clicks(closeView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    /**
     * Accelerometer and magnetic readings arrive at the normal rate; the rotation vector, which
     * drives the overlay projection, arrives as fast as possible. All three deliver to
     * onSensorChanged, and one unregisterListener call in onDestroyHook removes them together.
     */
    private void startSensors() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);

        // Supplies the azimuth read in onSensorChanged; stopped in onDestroyHook.
        CompassSensor.getInstance(this).startListening();
    }

    /**
     * Create rotate animate
     *
     * @param fromDegree - Start degree
     * @param toDegree   - End degree
     */
    private RotateAnimation createRotateAnimation(float fromDegree, float toDegree) {
        // The end angle is negated and the pivot is the image centre, so an azimuth of 90 animates
        // toward -90 degrees.
        RotateAnimation animation = new RotateAnimation(fromDegree, -toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // Keeping the final rotation after the 200 ms animation means the image stays at the angle
        // the next animation starts from.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Always one decimal and at least one integer digit, with English symbols so the separator is
     * a dot in any locale; for example 3.14159 gives "3.1".
     */
    private String formatDistance(Double value) {
        DecimalFormat df = new DecimalFormat("######0.0",
                new DecimalFormatSymbols(Locale.ENGLISH));
        return df.format(value);
    }

    /**
     * Unit 0 shows kilometres above 1, and whole metres at or below 1: 2.5 gives "2.5" km, 0.4567
     * gives "456" m by truncation, and exactly 1 gives "1000" m. Other units convert to miles with
     * one decimal, even below one mile.
     */
    private void updateDistance(double lat, double lon) {
        double v = GeoUtil.haversineDistance(destination.getLatitude(), destination.getLongitude(), lat, lon);
        if (SDMAppDataUtil.getInstance().getUnit() == 0) {
            if (v > 1) {
                distanceText.setText(formatDistance(v));
                distanceUnitText.setText(getString(R.string.eco_unit_km));
            } else {
                distanceText.setText(String.valueOf((int) (v * 1000)));
                distanceUnitText.setText("m");
            }
        } else {
            v = AppUtil.kmToMiles(v);
            distanceText.setText(formatDistance(v));
            distanceUnitText.setText("mi");
        }
    }

    private void showAddress(String addressLine) {
        if (!TextUtils.isEmpty(addressLine)) {
            carAddressText.setText(addressLine);
        }
    }

    /**
     * Both bitmaps are decoded from resources and handed to the overlay. Must run after bindViews,
     * which sets cameraFrame, and before sensor or location callbacks, which use arView.
     */
    public void setupArView() {
        Bitmap arrowBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_arrow_ar);
        Bitmap destinationBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_destination_ar);

        arView = new com.google.android.cameraview.AROverlayView(this, destination, arrowBmp, destinationBmp);
        // A view that already has a parent cannot be added to another, so it is detached first.
        if (arView.getParent() != null) {
            ((ViewGroup) arView.getParent()).removeView(arView);
        }

        cameraFrame.addView(arView);
    }

    /**
     * Runs only with fine location permission; otherwise nothing is registered and the distance
     * only shows the initial value. Both GPS and network updates are requested every 1000 ms with
     * no minimum distance, and both reach onLocationChanged. The criteria only choose the provider
     * for the last known location. Because this runs on every resume, onPauseHook removes the
     * updates to keep registrations from piling up.
     */
    public void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = locationManager.getBestProvider(criteria, true);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);

            // no provider is enabled when location services are switched off
            Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
            // The overlay receives the last known location, which is null when there is no
            // provider or no cached fix.
            arView.updateCurrentLocation(location);
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_arcamera);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.black));

        // The dialog does not stop the setup below. Confirm opens the app settings and finishes,
        // and cancel just finishes.
        if (!PermissionUtils.hasCameraPermission(this)) {
            DialogUtil.showConfirm(this, null,
                    getResources().getString(R.string.app_camera_perminssion),
                    getResources().getString(R.string.app_settings),
                    getResources().getString(R.string.btn_close), new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            AppUtil.openAppSettings(getApplicationContext());
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
        }

        readIntentExtras();
        bindViews();
        setupArView();
        startSensors();
    }

    @Override
    public void onPauseHook() throws AppException {
        super.onPauseHook();
        cameraView.stop();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        cameraView.stop();
        sensorManager.unregisterListener(this);
        CompassSensor.getInstance(this).stopListening();
    }

    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();
        // Without camera permission neither the preview nor location updates start.
        if (!PermissionUtils.hasCameraPermission(this)) {
            return;
        }
        cameraView.start();
        startLocationUpdates();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtil.logErrorAndRecord("current location", "lat = " + location.getLatitude() + " lon = " + location.getLongitude());
        // Moves the overlay's own position first, then refreshes the distance text from the same
        // fix.
        arView.updateCurrentLocation(location);
        updateDistance(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravityValues = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagneticValues = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] rotationMatrixFromVector = new float[16];
            float[] projectionMatrix = new float[16];
            float[] rotatedProjectionMatrix = new float[16];

            SensorManager.getRotationMatrixFromVector(rotationMatrixFromVector, event.values);

            // The camera's projection matrix is multiplied by the device rotation, both as 4x4
            // column-major matrices, giving the matrix the overlay uses. If cameraView is null, a
            // zero-filled matrix is used instead.
            Matrix.multiplyMM(rotatedProjectionMatrix, 0, cameraView != null ? cameraView.getProjectionMatrix() : projectionMatrix, 0, rotationMatrixFromVector, 0);

            this.arView.updateRotatedProjectionMatrix(rotatedProjectionMatrix);
        }

        SensorManager.getRotationMatrix(rotationMatrix, null,
                gravityValues, geomagneticValues);

        SensorManager.getOrientation(rotationMatrix, orientationValues);

        // The compass angle comes from CompassSensor, not from the gravity and geomagnetic arrays
        // above.
        float degree = CompassSensor.getInstance(this).getAzimuth();

        LogUtil.logErrorAndRecord("rotate", "mCurrentDegree = " + currentDegree + ", degree = " + degree);

        // With currentDegree 0 and degree 30 the image animates from 0 to -30; currentDegree then
        // becomes -30, so a following degree of 40 animates from -30 to -40.
        compassImage.startAnimation(createRotateAnimation(currentDegree, degree));

        currentDegree = -degree;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}

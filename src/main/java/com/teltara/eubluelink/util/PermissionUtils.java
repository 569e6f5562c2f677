/*
 * Checks and requests Android runtime permissions in fixed groups: location (fine and coarse),
 * storage (read and write), camera and phone call. Every public request method funnels into
 * request, which checks the group with hasPermissions, asks the system only when something is
 * missing and then calls the callback with the result of that check. All requests share one
 * request code.
 */
package com.teltara.eubluelink.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rx.functions.Action1;

/**
 * Runtime permission checks and requests. Each request reports at once whether all of its
 * permissions are already granted; when some are missing the system dialog is opened as well, so
 * a later attempt sees the user's answer. The callback is always called.
 */
public class PermissionUtils {
    /**
     * Shared by every request, so an onRequestPermissionsResult handler cannot tell from the code
     * alone which group was asked for.
     */
    private static final int REQUEST_CODE = 7001;

    /**
     * Both must be granted for hasLocationPermissions to return true; coarse alone gives false.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasLocationPermissions(Activity activity) {
        return hasPermissions(activity, LOCATION);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return hasPermissions(activity, Manifest.permission.CAMERA);
    }

    public static void requestCallPhonePermission(Activity activity, Action1<Boolean> callback) {
        request(activity, callback, Manifest.permission.CALL_PHONE);
    }

    /**
     * Location for the map.
     */
    public static void requestPermission(Activity activity, Action1<Boolean> callback) {
        request(activity, callback, LOCATION);
    }

    public static void requestLocationAndStoragePermissions(Activity activity, Action1<Boolean> callback) {
        // The arrays are spread element by element because a varargs call takes only one array.
        request(activity, callback, LOCATION[0], LOCATION[1], STORAGE[0], STORAGE[1]);
    }

    public static void requestStorageAndCameraPermissions(Activity activity, Action1<Boolean> callback) {
        request(activity, callback, STORAGE[0], STORAGE[1], Manifest.permission.CAMERA);
    }

    public static void requestStoragePermissionsWithCallback(Activity activity, Action1<Boolean> callback) {
        request(activity, callback, STORAGE);
    }

    /**
     * Stops at the first permission not granted; an empty list returns true.
     */
    private static boolean hasPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void request(Activity activity, Action1<Boolean> callback, String... permissions) {
        boolean granted = hasPermissions(activity, permissions);
        if (!granted) {
            // The whole list is passed to the system, including permissions already granted.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
        // Called within the same call as the request, before the user answers, so a missing
        // permission gives false here even if the user grants it in the dialog.
        callback.call(granted);
    }
}

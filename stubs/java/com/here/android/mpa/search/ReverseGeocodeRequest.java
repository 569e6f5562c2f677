// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM.
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.Locale;

/**
 * There is no geocoding service behind the stand-in: the answer, given on the main thread, is an
 * address whose text is the requested coordinate itself.
 */
public class ReverseGeocodeRequest {

    private final GeoCoordinate location;

    public ReverseGeocodeRequest(GeoCoordinate location) {
        this.location = location;
    }

    public ErrorCode execute(final ResultListener<Location> listener) {
        final String text = String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(new Location(new Address(text)), ErrorCode.NONE);
            }
        });
        return ErrorCode.NONE;
    }
}

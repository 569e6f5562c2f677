// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.List;

/** Holds the gesture listeners; MapFragment's view feeds them taps, long presses and pans. */
public class MapGesture {

    public interface OnGestureListener {
        void onPanStart();

        void onPanEnd();

        void onMultiFingerManipulationStart();

        void onMultiFingerManipulationEnd();

        boolean onMapObjectsSelected(List<ViewObject> objects);

        boolean onTapEvent(PointF point);

        boolean onDoubleTapEvent(PointF point);

        void onPinchLocked();

        boolean onPinchZoomEvent(float scaleFactor, PointF point);

        void onRotateLocked();

        boolean onRotateEvent(float rotateAngle);

        boolean onTiltEvent(float angle);

        boolean onLongPressEvent(PointF point);

        void onLongPressRelease();

        boolean onTwoFingerTapEvent(PointF point);
    }

    final List<OnGestureListener> listeners = new ArrayList<>();
    boolean longPressEnabled = true;

    /** Listeners are called in the order they were added; priority and the flag are not used. */
    public void addOnGestureListener(OnGestureListener listener, int priority, boolean deliverAllEvents) {
        listeners.add(listener);
    }

    public void setLongPressEnabled(boolean enabled) {
        this.longPressEnabled = enabled;
    }

    // The stand-in map neither rotates, tilts nor flicks, so these settings change nothing.
    public void setFixedMapCenterOnMapRotateZoom(boolean fixed) {
    }

    public void setKineticFlickEnabled(boolean enabled) {
    }

    public void setRotateEnabled(boolean enabled) {
    }

    public void setTiltEnabled(boolean enabled) {
    }
}

// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.mapping;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.ViewObject;

import java.util.List;

/**
 * Shows a plain placeholder in place of map tiles. Its view turns taps, double taps, long presses
 * and drags into MapGesture listener calls; a tap on map objects also reports them.
 */
public class MapFragment extends Fragment {

    private final Map map = new Map(this);
    private final MapGesture mapGesture = new MapGesture();

    /** Reports success on the main thread, as the engine does once it has started. */
    public void init(final OnEngineInitListener listener) {
        // Every call reports NONE, the only value this stub's Error has; the HERE engine can
        // report a failed start through its other Error values.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
            }
        });
    }

    public Map getMap() {
        return map;
    }

    public MapGesture getMapGesture() {
        return mapGesture;
    }

    // No copyright logo is drawn by the placeholder.
    public void setCopyrightLogoPosition(CopyrightLogoPosition position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new PlaceholderView(inflater.getContext());
    }

    private class PlaceholderView extends View {
        private final GestureDetector detector;
        private boolean longPressed;
        private boolean panning;

        PlaceholderView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(232, 228, 220));
            // Only one-finger taps, double taps, long presses and drags are recognised, so the
            // pinch, rotate, tilt, multi-finger and two-finger tap callbacks of MapGesture are
            // never made, unlike on the HERE map.
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    PointF point = new PointF(e.getX(), e.getY());
                    List<ViewObject> objects = map.objectsAt(point);
                    for (MapGesture.OnGestureListener l : mapGesture.listeners) {
                        l.onTapEvent(point);
                        if (!objects.isEmpty()) {
                            l.onMapObjectsSelected(objects);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    for (MapGesture.OnGestureListener l : mapGesture.listeners) {
                        l.onDoubleTapEvent(new PointF(e.getX(), e.getY()));
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (!mapGesture.longPressEnabled) {
                        return;
                    }
                    longPressed = true;
                    for (MapGesture.OnGestureListener l : mapGesture.listeners) {
                        l.onLongPressEvent(new PointF(e.getX(), e.getY()));
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (!panning) {
                        panning = true;
                        for (MapGesture.OnGestureListener l : mapGesture.listeners) {
                            l.onPanStart();
                        }
                    }
                    map.panBy(distanceX, distanceY);
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                for (MapGesture.OnGestureListener l : mapGesture.listeners) {
                    if (longPressed) {
                        l.onLongPressRelease();
                    }
                    if (panning) {
                        l.onPanEnd();
                    }
                }
                longPressed = false;
                panning = false;
            }
            return true;
        }
    }
}

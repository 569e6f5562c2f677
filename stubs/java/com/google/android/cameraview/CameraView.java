// Stand-in for a modified copy of Google's cameraview sample module (never published, not served
// by any registry here). There is no camera on a JVM: the view shows nothing, start/stop do
// nothing, and the projection matrix is a plain perspective for the view's size.
package com.google.android.cameraview;

import android.content.Context;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    private static final float FIELD_OF_VIEW_Y = 60f;
    private static final float Z_NEAR = 0.5f;
    private static final float Z_FAR = 10000f;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // No camera to open or release on a JVM.
    public void start() {
    }

    public void stop() {
    }

    public float[] getProjectionMatrix() {
        float[] projectionMatrix = new float[16];
        float aspect = getHeight() > 0 ? (float) getWidth() / getHeight() : 1f;
        Matrix.perspectiveM(projectionMatrix, 0, FIELD_OF_VIEW_Y, aspect, Z_NEAR, Z_FAR);
        return projectionMatrix;
    }
}

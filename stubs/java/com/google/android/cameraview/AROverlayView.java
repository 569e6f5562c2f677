// Stand-in for the AR overlay view shipped inside the app's modified cameraview module (its class
// name there is shrunk; not served by any registry here). Draws the destination icon where the
// destination projects onto the screen, or the arrow in the middle while it is out of view.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.opengl.Matrix;
import android.view.View;

public class AROverlayView extends View {

    private static final double EARTH_RADIUS = 6371000d;

    private final Location destination;
    private final Bitmap arrow;
    private final Bitmap destinationIcon;
    private Location currentLocation;
    private float[] rotatedProjectionMatrix = new float[16];

    public AROverlayView(Context context, Location destination, Bitmap arrow, Bitmap destinationIcon) {
        super(context);
        this.destination = destination;
        this.arrow = arrow;
        this.destinationIcon = destinationIcon;
    }

    public void updateCurrentLocation(Location location) {
        this.currentLocation = location;
        invalidate();
    }

    public void updateRotatedProjectionMatrix(float[] rotatedProjectionMatrix) {
        this.rotatedProjectionMatrix = rotatedProjectionMatrix;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentLocation == null || destination == null) {
            return;
        }
        // East/north offset in metres from here to the destination, then into camera space.
        double latRad = Math.toRadians(currentLocation.getLatitude());
        float east = (float) (Math.toRadians(destination.getLongitude() - currentLocation.getLongitude())
                * Math.cos(latRad) * EARTH_RADIUS);
        float north = (float) (Math.toRadians(destination.getLatitude() - currentLocation.getLatitude()) * EARTH_RADIUS);
        float[] camera = new float[4];
        Matrix.multiplyMV(camera, 0, rotatedProjectionMatrix, 0, new float[]{east, north, 0, 1}, 0);

        if (camera[2] < 0 && camera[3] != 0) {
            float x = (0.5f + camera[0] / camera[3]) * getWidth();
            float y = (0.5f - camera[1] / camera[3]) * getHeight();
            if (destinationIcon != null) {
                canvas.drawBitmap(destinationIcon, x - destinationIcon.getWidth() / 2f, y - destinationIcon.getHeight(), null);
            }
        } else if (arrow != null) {
            canvas.drawBitmap(arrow, (getWidth() - arrow.getWidth()) / 2f, (getHeight() - arrow.getHeight()) / 2f, null);
        }
    }
}

// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.common;

import java.util.List;

/** A latitude/longitude box; widths and heights are in metres. */
public class GeoBoundingBox {

    private static final double METRES_PER_DEGREE = GeoCoordinate.EARTH_RADIUS * Math.PI / 180;

    private double top;
    private double left;
    private double bottom;
    private double right;

    private GeoBoundingBox(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public GeoBoundingBox(GeoCoordinate center, float width, float height) {
        this(center.getLatitude(), center.getLongitude(), center.getLatitude(), center.getLongitude());
        expand(height, width);
    }

    /** Null for an empty list. */
    public static GeoBoundingBox getBoundingBoxContainingGeoCoordinates(List<GeoCoordinate> coordinates) {
        if (coordinates == null || coordinates.isEmpty()) {
            return null;
        }
        GeoCoordinate first = coordinates.get(0);
        GeoBoundingBox box = new GeoBoundingBox(first.getLatitude(), first.getLongitude(), first.getLatitude(), first.getLongitude());
        for (GeoCoordinate c : coordinates) {
            box.top = Math.max(box.top, c.getLatitude());
            box.bottom = Math.min(box.bottom, c.getLatitude());
            box.left = Math.min(box.left, c.getLongitude());
            box.right = Math.max(box.right, c.getLongitude());
        }
        return box;
    }

    public GeoCoordinate getCenter() {
        return new GeoCoordinate((top + bottom) / 2, (left + right) / 2);
    }

    public GeoCoordinate getBottomRight() {
        return new GeoCoordinate(bottom, right);
    }

    public float getWidth() {
        return (float) ((right - left) * METRES_PER_DEGREE * Math.cos(Math.toRadians((top + bottom) / 2)));
    }

    public float getHeight() {
        return (float) ((top - bottom) * METRES_PER_DEGREE);
    }

    /** Grows the height by topBottom metres and the width by leftRight metres, about the centre. */
    public void expand(float topBottom, float leftRight) {
        double dLat = topBottom / 2 / METRES_PER_DEGREE;
        double dLon = leftRight / 2 / (METRES_PER_DEGREE * Math.cos(Math.toRadians((top + bottom) / 2)));
        top += dLat;
        bottom -= dLat;
        left -= dLon;
        right += dLon;
    }

    /** Moves the box, keeping its size, so that its centre is the given point. */
    public void resizeToCenter(GeoCoordinate center) {
        double dLat = center.getLatitude() - (top + bottom) / 2;
        double dLon = center.getLongitude() - (left + right) / 2;
        top += dLat;
        bottom += dLat;
        left += dLon;
        right += dLon;
    }
}

// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import android.view.View;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the map objects, the centre and the zoom level, and converts between view pixels and
 * coordinates with a Web Mercator projection (256-pixel tiles) of the MapFragment's view.
 */
public class Map {

    public enum Animation {
        NONE, LINEAR
    }

    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;
    private static final float TOUCH_RADIUS = 24f;

    private final MapFragment fragment;
    private final List<MapObject> objects = new ArrayList<>();
    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = MIN_ZOOM;

    Map(MapFragment fragment) {
        this.fragment = fragment;
    }

    // Nothing is drawn, so there are no labels whose language could change.
    public void setMapDisplayLanguage(Locale locale) {
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
    }

    public double getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public double getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * The animation argument is ignored and the centre changes at once, whereas the HERE map
     * animates the move when asked for LINEAR.
     */
    public void setCenter(GeoCoordinate center, Animation animation) {
        this.center = new GeoCoordinate(center.getLatitude(), center.getLongitude());
    }

    public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        View view = fragment.getView();
        zoomTo(box, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight(), animation, orientation);
    }

    /** Centres the box and picks the largest zoom at which it fits in width x height pixels. */
    public void zoomTo(GeoBoundingBox box, int width, int height, Animation animation, float orientation) {
        GeoCoordinate middle = box.getCenter();
        GeoCoordinate bottomRight = box.getBottomRight();
        double dx = worldX(bottomRight.getLongitude(), 0) - worldX(2 * middle.getLongitude() - bottomRight.getLongitude(), 0);
        double dy = worldY(bottomRight.getLatitude(), 0) - worldY(2 * middle.getLatitude() - bottomRight.getLatitude(), 0);
        setCenter(middle, animation);
        if (width > 0 && height > 0 && (dx > 0 || dy > 0)) {
            setZoomLevel(Math.log(Math.min(dx > 0 ? width / dx : Double.MAX_VALUE, dy > 0 ? height / dy : Double.MAX_VALUE)) / Math.log(2));
        }
    }

    public boolean addMapObject(MapObject object) {
        return objects.add(object);
    }

    public boolean addMapObjects(List<MapObject> objects) {
        return this.objects.addAll(objects);
    }

    public boolean removeMapObject(MapObject object) {
        return objects.remove(object);
    }

    public boolean removeMapObjects(List<MapObject> objects) {
        return this.objects.removeAll(objects);
    }

    /** Null while the view has no size. */
    public GeoCoordinate pixelToGeo(PointF point) {
        View view = fragment.getView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        double size = worldSize(zoomLevel);
        double x = worldX(center.getLongitude(), zoomLevel) + point.x - view.getWidth() / 2.0;
        double y = worldY(center.getLatitude(), zoomLevel) + point.y - view.getHeight() / 2.0;
        double lon = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new GeoCoordinate(lat, lon);
    }

    private PointF geoToPixel(GeoCoordinate coordinate, View view) {
        double x = worldX(coordinate.getLongitude(), zoomLevel) - worldX(center.getLongitude(), zoomLevel) + view.getWidth() / 2.0;
        double y = worldY(coordinate.getLatitude(), zoomLevel) - worldY(center.getLatitude(), zoomLevel) + view.getHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    /** Moves the centre by a drag of dx, dy pixels. */
    void panBy(float dx, float dy) {
        View view = fragment.getView();
        GeoCoordinate moved = view == null ? null
                : pixelToGeo(new PointF(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy));
        if (moved != null) {
            center = moved;
        }
    }

    /** Visible objects under the point, topmost (highest z-index) first. */
    List<ViewObject> objectsAt(PointF point) {
        List<MapObject> sorted = new ArrayList<>(objects);
        Collections.sort(sorted, new Comparator<MapObject>() {
            @Override
            public int compare(MapObject a, MapObject b) {
                return Integer.compare(b.zIndex, a.zIndex);
            }
        });
        List<ViewObject> hits = new ArrayList<>();
        View view = fragment.getView();
        GeoCoordinate touched = pixelToGeo(point);
        for (MapObject object : sorted) {
            if (!object.visible || view == null) {
                continue;
            }
            if (object instanceof MapMarker && ((MapMarker) object).getCoordinate() != null) {
                MapMarker marker = (MapMarker) object;
                PointF at = geoToPixel(marker.getCoordinate(), view);
                long width = marker.getIcon() == null ? 0 : marker.getIcon().getWidth();
                long height = marker.getIcon() == null ? 0 : marker.getIcon().getHeight();
                boolean hit;
                if (width == 0 || height == 0) {
                    hit = Math.abs(point.x - at.x) <= TOUCH_RADIUS && Math.abs(point.y - at.y) <= TOUCH_RADIUS;
                } else {
                    float left = at.x - marker.getAnchorPoint().x;
                    float top = at.y - marker.getAnchorPoint().y;
                    hit = point.x >= left && point.x <= left + width && point.y >= top && point.y <= top + height;
                }
                if (hit) {
                    hits.add(marker);
                }
            } else if (object instanceof MapCircle && touched != null) {
                MapCircle circle = (MapCircle) object;
                if (circle.center.distanceTo(touched) <= circle.radius) {
                    hits.add(circle);
                }
            }
        }
        return hits;
    }

    private static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    private static double worldY(double latitude, double zoom) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize(zoom);
    }
}

// Stand-in for the HERE Android SDK 3.x (com.here.android.mpa): a native engine that no registry
// serves. Plain Java so the app runs on a JVM; it does not render a map.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {

    private GeoCoordinate coordinate;
    private Image icon;
    private PointF anchorPoint;
    private String title;
    private String description;

    public MapMarker() {
    }

    public MapMarker(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public MapMarker(GeoCoordinate coordinate, Image icon) {
        this.coordinate = coordinate;
        this.icon = icon;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    /** Pixel offset of the coordinate inside the icon; by default the middle of its bottom edge. */
    public PointF getAnchorPoint() {
        if (anchorPoint == null && icon != null) {
            return new PointF(icon.getWidth() / 2f, icon.getHeight());
        }
        return anchorPoint == null ? new PointF() : anchorPoint;
    }

    public void setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

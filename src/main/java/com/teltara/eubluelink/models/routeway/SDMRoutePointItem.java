package com.teltara.eubluelink.models.routeway;

import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

import java.util.UUID;

/**
 * One point of a route being edited. The id is made once per point, so a point can be found again
 * after the list is reordered.
 */
public class SDMRoutePointItem {

    public enum PointType {
        WAY_POINT,
        END_POINT
    }

    private final String id = UUID.randomUUID().toString();
    private PointType type;
    private int index;
    private String name;
    private EUCommonPOIItem poiDetailResult;

    public SDMRoutePointItem(PointType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public PointType getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public EUCommonPOIItem getPoiDetailResult() {
        return poiDetailResult;
    }

    public void setType(PointType type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiDetailResult(EUCommonPOIItem poiDetailResult) {
        this.poiDetailResult = poiDetailResult;
    }
}

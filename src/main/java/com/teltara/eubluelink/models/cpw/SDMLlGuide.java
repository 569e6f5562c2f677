/*
 * Gson-mapped pair of boxed coordinates with getters and setters.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Coordinates in 1/360000 degree; boxed, so either may be null.
 */
public class SDMLlGuide implements Serializable {

    /**
     * Integer units of 1/360000 degree, so 18000000 stands for 50 degrees.
     */
    @SerializedName("lat")
    @Expose
    private Integer lat;
    @SerializedName("lon")
    @Expose
    private Integer lon;

    public Integer getLat() {
        return lat;
    }

    public Integer getLon() {
        return lon;
    }

    /**
     * Null is accepted and stored; callers unboxing a getter result must check for it.
     */
    public void setLat(Integer lat) {
        this.lat = lat;
    }

    public void setLon(Integer lon) {
        this.lon = lon;
    }
}

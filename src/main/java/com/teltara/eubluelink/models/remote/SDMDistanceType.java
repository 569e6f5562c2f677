/*
 * Gson model of a distance: a double value paired with an int unit code, read from the keys
 * "distanceUnit" and "distanceValue". Missing keys leave 0 and 0.0. SDMDrvDistance holds one of
 * these as its nested "distanceType" object.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMDistanceType implements Serializable {

    @SerializedName("distanceUnit")
    @Expose
    private int distanceUnit;
    @SerializedName("distanceValue")
    @Expose
    private double distanceValue;

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public double getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(double distanceValue) {
        this.distanceValue = distanceValue;
    }

}

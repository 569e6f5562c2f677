/*
 * Holds the same unit and value pair as SDMDistanceType plus an int "type" key, all in one flat
 * object rather than nested the way SDMDrvDistance nests its distance. Any numeric key missing
 * from the JSON leaves its field at 0.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMDistanceTypeEV implements Serializable {

    @SerializedName("distanceUnit")
    @Expose
    private int distanceUnit;
    @SerializedName("distanceValue")
    @Expose
    private double distanceValue;
    @SerializedName("type")
    @Expose
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

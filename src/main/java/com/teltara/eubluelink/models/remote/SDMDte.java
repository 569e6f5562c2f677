/*
 * Gson maps the JSON keys unit and value onto these fields, and @Expose keeps them even when Gson
 * is set to serialize only exposed fields.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Distance to empty: a unit code and a value.
 */
public class SDMDte implements Serializable {

    @SerializedName("unit")
    @Expose
    private int unit;
    /**
     * A missing key leaves the primitive at 0.0.
     */
    @SerializedName("value")
    @Expose
    private double value;

    public int getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }
}

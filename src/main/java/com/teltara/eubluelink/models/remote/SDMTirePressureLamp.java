/*
 * Holds five integer tire-pressure lamp values, one overall and one for each wheel position,
 * mapped to JSON by Gson. Every field is exposed, and the getters and setters only pass values
 * through. A key missing from the JSON leaves its field at 0.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMTirePressureLamp implements Serializable {
    @Expose
    @SerializedName("tirePressureLampAll")
    private int tirePressureLampAll;
    @Expose
    @SerializedName("tirePressureLampFL")
    private int tirePressureLampFL;
    /**
     * This JSON key starts with a capital T, as does the RL key, unlike the All, FL and RR keys.
     * Gson matches keys by exact case, so only that spelling fills this field.
     */
    @Expose
    @SerializedName("TirePressureLampFR")
    private int tirePressureLampFR;
    @Expose
    @SerializedName("TirePressureLampRL")
    private int tirePressureLampRL;
    @Expose
    @SerializedName("tirePressureLampRR")
    private int tirePressureLampRR;

    public SDMTirePressureLamp() {
    }

    public int getTirePressureLampAll() {
        return this.tirePressureLampAll;
    }

    public int getTirePressureLampFL() {
        return this.tirePressureLampFL;
    }

    public int getTirePressureLampFR() {
        return this.tirePressureLampFR;
    }

    public int getTirePressureLampRL() {
        return this.tirePressureLampRL;
    }

    public int getTirePressureLampRR() {
        return this.tirePressureLampRR;
    }

    public void setTirePressureLampAll(int tirePressureLampAll) {
        this.tirePressureLampAll = tirePressureLampAll;
    }

    public void setTirePressureLampFL(int tirePressureLampFL) {
        this.tirePressureLampFL = tirePressureLampFL;
    }

    public void setTirePressureLampFR(int tirePressureLampFR) {
        this.tirePressureLampFR = tirePressureLampFR;
    }

    public void setTirePressureLampRL(int tirePressureLampRL) {
        this.tirePressureLampRL = tirePressureLampRL;
    }

    public void setTirePressureLampRR(int tirePressureLampRR) {
        this.tirePressureLampRR = tirePressureLampRR;
    }
}

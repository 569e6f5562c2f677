/*
 * Carries four int seat heat states, one per field, with plain getters and setters and no logic
 * between them. The fields have no Gson annotations, so a JSON mapper uses the field names
 * themselves as keys. A Gson instance set to include only @Expose fields would skip all four. Each
 * state starts at 0 and stays 0 until a setter or deserialization writes it, so 0 cannot be told
 * apart from a value that was never supplied.
 */
package com.teltara.eubluelink.models.auth;

import java.io.Serializable;

public class SDMSeatHeaterVentInfo implements Serializable {

    /* ------------------------------------------------------------------------------------
     * variable
     * ---------------------------------------------------------------------------------- */
    private int flSeatHeatState;
    private int frSeatHeatState;
    private int rlSeatHeatState;
    private int rrSeatHeatState;

    /* ------------------------------------------------------------------------------------
     * instance
     * ---------------------------------------------------------------------------------- */
    public int getFlSeatHeatState() {
        return flSeatHeatState;
    }

    public int getFrSeatHeatState() {
        return frSeatHeatState;
    }

    public int getRlSeatHeatState() {
        return rlSeatHeatState;
    }

    public int getRrSeatHeatState() {
        return rrSeatHeatState;
    }

    /* ------------------------------------------------------------------------------------
     * method
     * ---------------------------------------------------------------------------------- */
    public void setFlSeatHeatState(int flSeatHeatState) {
        this.flSeatHeatState = flSeatHeatState;
    }

    public void setFrSeatHeatState(int frSeatHeatState) {
        this.frSeatHeatState = frSeatHeatState;
    }

    public void setRlSeatHeatState(int rlSeatHeatState) {
        this.rlSeatHeatState = rlSeatHeatState;
    }

    public void setRrSeatHeatState(int rrSeatHeatState) {
        this.rrSeatHeatState = rrSeatHeatState;
    }
}

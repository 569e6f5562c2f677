/*
 * Gson model of seven int driving figures, each read from a JSON key spelled like its field, and a
 * missing key leaves its field at 0. SDMDrivingInfoDetail extends it with a date string.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMDrivingInfo implements Serializable {

    /**
     * Every field is an int, so a JSON number with a fraction such as 12.5 makes Gson fail with
     * JsonSyntaxException rather than truncating it.
     */
    @SerializedName("calculativeOdo")
    @Expose
    private int calculativeOdo;
    @SerializedName("climatePwrCsp")
    @Expose
    private int climatePwrCsp;
    @SerializedName("drivingPeriod")
    @Expose
    private int drivingPeriod;
    @SerializedName("motorPwrCsp")
    @Expose
    private int motorPwrCsp;
    @SerializedName("regenPwr")
    @Expose
    private int regenPwr;
    @SerializedName("totalPwrCsp")
    @Expose
    private int totalPwrCsp;
    /**
     * The key and the accessors geteDPwrCsp and seteDPwrCsp keep this unusual casing. Gson reads
     * the field itself, so renaming the accessors would not change the JSON but would break code
     * that calls them.
     */
    @SerializedName("eDPwrCsp")
    @Expose
    private int eDPwrCsp;

    public int getCalculativeOdo() {
        return calculativeOdo;
    }

    public void setCalculativeOdo(int calculativeOdo) {
        this.calculativeOdo = calculativeOdo;
    }

    public int getClimatePwrCsp() {
        return climatePwrCsp;
    }

    public void setClimatePwrCsp(int climatePwrCsp) {
        this.climatePwrCsp = climatePwrCsp;
    }

    public int getDrivingPeriod() {
        return drivingPeriod;
    }

    public void setDrivingPeriod(int drivingPeriod) {
        this.drivingPeriod = drivingPeriod;
    }

    public int getMotorPwrCsp() {
        return motorPwrCsp;
    }

    public void setMotorPwrCsp(int motorPwrCsp) {
        this.motorPwrCsp = motorPwrCsp;
    }

    public int getRegenPwr() {
        return regenPwr;
    }

    public void setRegenPwr(int regenPwr) {
        this.regenPwr = regenPwr;
    }

    public int getTotalPwrCsp() {
        return totalPwrCsp;
    }

    public void setTotalPwrCsp(int totalPwrCsp) {
        this.totalPwrCsp = totalPwrCsp;
    }

    public int geteDPwrCsp() {
        return eDPwrCsp;
    }

    public void seteDPwrCsp(int eDPwrCsp) {
        this.eDPwrCsp = eDPwrCsp;
    }

}

/*
 * Holds one reserved-charge schedule entry as a Gson-mapped bean. Each of the five fields is bound
 * to the JSON key of the same name and marked @Expose, so the output is the same whether or not
 * Gson skips unexposed fields. The getters and setters read and write the fields without checks.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMReservChargeInfo implements Serializable {
    @Expose
    @SerializedName("chargeDay")
    private String chargeDay;
    @Expose
    @SerializedName("chargeFinish")
    private String chargeFinish;
    @Expose
    @SerializedName("chargeFinishSection")
    private int chargeFinishSection;
    @Expose
    @SerializedName("chargeTime")
    private String chargeTime;
    @Expose
    @SerializedName("chargeTimeSection")
    private int chargeTimeSection;

    /**
     * Gives Gson a no-arg constructor to build instances with. The String fields start null and
     * the two section ints start at 0 until they are set or read from JSON.
     */
    public SDMReservChargeInfo() {
    }

    public String getChargeDay() {
        return this.chargeDay;
    }

    public String getChargeFinish() {
        return this.chargeFinish;
    }

    public int getChargeFinishSection() {
        return this.chargeFinishSection;
    }

    public String getChargeTime() {
        return this.chargeTime;
    }

    public int getChargeTimeSection() {
        return this.chargeTimeSection;
    }

    public void setChargeDay(String chargeDay) {
        this.chargeDay = chargeDay;
    }

    public void setChargeFinish(String chargeFinish) {
        this.chargeFinish = chargeFinish;
    }

    public void setChargeFinishSection(int chargeFinishSection) {
        this.chargeFinishSection = chargeFinishSection;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setChargeTimeSection(int chargeTimeSection) {
        this.chargeTimeSection = chargeTimeSection;
    }
}

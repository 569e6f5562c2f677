/*
 * Holds the fields Gson reads from an account-info response: basicsService, currentDate,
 * freeExpDt, regDt and an optionalService list, alongside what SDMBaseResponse adds. Every
 * date-like value stays a String, so any parsing or comparison is left to callers.
 */
package com.teltara.eubluelink.models.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.List;

public class SDMAccountInfoResponse extends SDMBaseResponse implements Serializable {
    @Expose
    @SerializedName("basicsService")
    private String basicsService;

    @Expose
    @SerializedName("currentDate")
    private String currentDate;

    @Expose
    @SerializedName("freeExpDt")
    private String freeExpDt;

    /**
     * Raw List: Gson has no element type to use, so JSON objects arrive as maps and numbers as
     * Double, and callers must cast each element.
     */
    @Expose
    @SerializedName("optionalService")
    private List optionalService;

    @Expose
    @SerializedName("regDt")
    private String regDt;

    public String getBasicsService() {
        return basicsService;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getFreeExpDt() {
        return freeExpDt;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show through this response.
     */
    public List getOptionalService() {
        return optionalService;
    }

    public String getRegDt() {
        return regDt;
    }

    public void setBasicsService(String basicsService) {
        this.basicsService = basicsService;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setFreeExpDt(String freeExpDt) {
        this.freeExpDt = freeExpDt;
    }

    public void setOptionalService(List optionalService) {
        this.optionalService = optionalService;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }

}

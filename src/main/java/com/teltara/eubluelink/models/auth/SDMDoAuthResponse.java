/*
 * Receives the reply to the auth call on top of the fields SDMBaseResponse supplies. Gson fills
 * the two lists, appMode, agree, the block fields and failCount from their JSON keys. The lists
 * start empty, so a reply without those keys still yields non-null lists unless a setter replaces
 * them.
 */
package com.teltara.eubluelink.models.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMDoAuthResponse extends SDMBaseResponse implements Serializable {

    /**
     * Read from the key "SDMService" into SDMService elements. The login responses instead use
     * "ServiceList" with SDMServiceCode elements, so the two kinds of list are not
     * interchangeable.
     */
    @SerializedName("SDMService")
    @Expose
    private List<SDMService> serviceList = new ArrayList<>();

    @SerializedName("HeatingList")
    @Expose
    private List<SDMHeating> heatingList = new ArrayList<>();

    @SerializedName("appMode")
    @Expose
    private String appMode;

    @SerializedName("blockTime")
    @Expose
    private String blockTime;

    /**
     * blockDuration and failCount are primitive ints, so a reply that leaves them out gives 0
     * rather than null.
     */
    @SerializedName("blockDuration")
    @Expose
    private int blockDuration;

    @SerializedName("failCount")
    @Expose
    private int failCount;

    @SerializedName("Agree")
    @Expose
    private String agree;

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public String getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(String blockTime) {
        this.blockTime = blockTime;
    }

    public int getBlockDuration() {
        return blockDuration;
    }

    public void setBlockDuration(int blockDuration) {
        this.blockDuration = blockDuration;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public List<SDMService> getServiceList() {
        return serviceList;
    }

    /**
     * Keeps the given reference, so null here makes getServiceList return null.
     */
    public void setServiceList(List<SDMService> serviceList) {
        this.serviceList = serviceList;
    }

    public List<SDMHeating> getHeatingList() {
        return heatingList;
    }

    public void setHeatingList(List<SDMHeating> heatingList) {
        this.heatingList = heatingList;
    }
}

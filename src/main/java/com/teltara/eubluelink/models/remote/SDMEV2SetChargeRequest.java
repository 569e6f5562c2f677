/*
 * Charge-setting request that adds three strings and two lists of reservation entries to the
 * remote base request. Gson writes all of them under the keys shown, and arsNo, chargeMode and
 * cheapCharge are simply left out while they are null.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMEV2SetChargeRequest extends SDMRemoteBaseRequest implements Serializable {

    @SerializedName("arsNo")
    @Expose
    private String arsNo;
    @SerializedName("chargeMode")
    @Expose
    private String chargeMode;
    @SerializedName("cheapCharge")
    @Expose
    private String cheapCharge;
    /**
     * Both lists start empty rather than null, so a request built without them still sends [].
     * Passing null to a setter replaces the list, and Gson then omits the key, because its default
     * does not serialize nulls.
     */
    @SerializedName("reservChargeInfo")
    @Expose
    private List<SDMReservChargeInfo> reservChargeInfo = new ArrayList<>();
    @SerializedName("reservHvaceInfo")
    @Expose
    private List<SDMReservHvaceInfo> reservHvaceInfo = new ArrayList<>();

    public String getArsNo() {
        return arsNo;
    }

    public void setArsNo(String arsNo) {
        this.arsNo = arsNo;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public String getCheapCharge() {
        return cheapCharge;
    }

    public void setCheapCharge(String cheapCharge) {
        this.cheapCharge = cheapCharge;
    }

    /**
     * Returns the stored list itself, so a caller can add entries to it directly without calling
     * the setter.
     */
    public List<SDMReservChargeInfo> getReservChargeInfo() {
        return reservChargeInfo;
    }

    public void setReservChargeInfo(List<SDMReservChargeInfo> reservChargeInfo) {
        this.reservChargeInfo = reservChargeInfo;
    }

    public List<SDMReservHvaceInfo> getReservHvaceInfo() {
        return reservHvaceInfo;
    }

    public void setReservHvaceInfo(List<SDMReservHvaceInfo> reservHvaceInfo) {
        this.reservHvaceInfo = reservHvaceInfo;
    }

}

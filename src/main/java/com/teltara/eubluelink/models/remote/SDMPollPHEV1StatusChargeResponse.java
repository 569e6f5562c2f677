/*
 * Holds a decoded plug-in hybrid charge status poll reply, which Gson fills from the JSON keys
 * named in each @SerializedName and callers read through plain getters and setters. Besides
 * whatever SDMBaseResponse holds, it carries the HVAC temperature type, one list of charge
 * reservation entries, one list of climate reservation entries, and the svcSID and SID
 * identifiers.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMPollPHEV1StatusChargeResponse extends SDMBaseResponse implements Serializable {

  /**
   * A primitive int, so a reply without the hvacTempType key reads as 0, the same as a real zero.
   */
  @SerializedName("hvacTempType")
  @Expose
  private int hvacTempType;

  public int getHvacTempType() {
    return hvacTempType;
  }

  public void setHvacTempType(int hvacTempType) {
    this.hvacTempType = hvacTempType;
  }

  public List<SDMPHEV1ReservChargeInfo> getReservChargeInfo() {
    return reservChargeInfo;
  }

  public void setReservChargeInfo(List<SDMPHEV1ReservChargeInfo> reservChargeInfo) {
    this.reservChargeInfo = reservChargeInfo;
  }

  public List<SDMPHEV1ReservHvaceInfo> getReservHvaceInfo() {
    return reservHvaceInfo;
  }

  public void setReservHvaceInfo(List<SDMPHEV1ReservHvaceInfo> reservHvaceInfo) {
    this.reservHvaceInfo = reservHvaceInfo;
  }

  @SerializedName("reservChargeInfo")
  @Expose
  private List<SDMPHEV1ReservChargeInfo> reservChargeInfo = new ArrayList<>();

  @SerializedName("reservHvaceInfo")
  @Expose
  private List<SDMPHEV1ReservHvaceInfo> reservHvaceInfo = new ArrayList<>();

  public String getSvcSID() {
    return svcSID;
  }

  public void setSvcSID(String svcSID) {
    this.svcSID = svcSID;
  }

  @SerializedName("svcSID")
  @Expose
  private String svcSID;

  /**
   * The JSON key is upper-case SID, and Gson matches names by exact case, so a key spelled sid
   * would not fill this field.
   */
  @SerializedName("SID")
  @Expose
  private String sID;

  public String getsID() {
    return sID;
  }

  public void setsID(String sID) {
    this.sID = sID;
  }
}

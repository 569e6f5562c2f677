/*
 * Request body for a remote climate command, carrying the air temperature as a string, the HVAC
 * temperature type, a defrost flag, arsNo and the CMD key on top of the inherited SID and CCID.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMRemoteClimateRequest extends SDMRemoteBaseRequest implements Serializable {
  public String getAirTemp() {
    return airTemp;
  }

  public void setAirTemp(String airTemp) {
    this.airTemp = airTemp;
  }

  @SerializedName("airTemp")
  @Expose
  private String airTemp;

  public String getArsNo() {
    return arsNo;
  }

  public void setArsNo(String arsNo) {
    this.arsNo = arsNo;
  }

  public boolean isDefrost() {
    return defrost;
  }

  public void setDefrost(boolean defrost) {
    this.defrost = defrost;
  }

  public int getHvacTempType() {
    return hvacTempType;
  }

  public void setHvacTempType(int hvacTempType) {
    this.hvacTempType = hvacTempType;
  }

  public String getcMD() {
    return cMD;
  }

  public void setcMD(String cMD) {
    this.cMD = cMD;
  }

  @SerializedName("arsNo")
  @Expose
  private String arsNo;

  /**
   * A primitive boolean, so an unset flag is still sent as false rather than left out;
   * SDMRemoteEngineRequest sends the same defrost key as a string instead.
   */
  @SerializedName("defrost")
  @Expose
  private boolean defrost;

  /**
   * An int that stays 0 when the caller never sets it, and 0 is then sent like any chosen value.
   */
  @SerializedName("hvacTempType")
  @Expose
  private int hvacTempType;

  @SerializedName("CMD")
  @Expose
  private String cMD;
}

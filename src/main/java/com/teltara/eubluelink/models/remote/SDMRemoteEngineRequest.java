/*
 * Request body for a remote engine command, carrying AirCon, defrost, deicer, HeatingList, temp,
 * hvacTempType, Remain, arsNo and CMD values on top of the SID and CCID inherited from
 * SDMRemoteBaseRequest. Strings left null are omitted from the JSON under Gson's default null
 * handling, while the primitive fields are always sent.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.auth.SDMHeating;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDMRemoteEngineRequest extends SDMRemoteBaseRequest implements Serializable {
  public String getAirCon() {
    return airCon;
  }

  public void setAirCon(String airCon) {
    this.airCon = airCon;
  }

  public String getArsNo() {
    return arsNo;
  }

  public void setArsNo(String arsNo) {
    this.arsNo = arsNo;
  }

  public String getDefrost() {
    return defrost;
  }

  public void setDefrost(String defrost) {
    this.defrost = defrost;
  }

  public boolean isDeicer() {
    return deicer;
  }

  public void setDeicer(boolean deicer) {
    this.deicer = deicer;
  }

  public List<SDMHeating> getHeatingList() {
    return heatingList;
  }

  public void setHeatingList(List<SDMHeating> HeatingList) {
    this.heatingList = HeatingList;
  }

  public int getHvacTempType() {
    return hvacTempType;
  }

  public void setHvacTempType(int hvacTempType) {
    this.hvacTempType = hvacTempType;
  }

  public String getRemain() {
    return remain;
  }

  public void setRemain(String remain) {
    this.remain = remain;
  }

  public String getTemp() {
    return temp;
  }

  public void setTemp(String temp) {
    this.temp = temp;
  }

  public String getcMD() {
    return cMD;
  }

  public void setcMD(String cMD) {
    this.cMD = cMD;
  }

  /**
   * The JSON keys AirCon, HeatingList, Remain and CMD start upper-case while the others do not,
   * and Gson writes the key names exactly as given.
   */
  @SerializedName("AirCon")
  @Expose
  private String airCon;

  @SerializedName("arsNo")
  @Expose
  private String arsNo;

  /**
   * Unlike the boolean in SDMRemoteClimateRequest, defrost here is a String, so the JSON carries
   * it as a string value, or leaves it out when null.
   */
  @SerializedName("defrost")
  @Expose
  private String defrost;

  @SerializedName("deicer")
  @Expose
  private boolean deicer;

  /**
   * Starts empty, so an engine request built without heating entries sends an empty array;
   * replacing the list with null through the setter makes Gson leave the key out by default.
   */
  @SerializedName("HeatingList")
  @Expose
  private List<SDMHeating> heatingList = new ArrayList<>();

  @SerializedName("hvacTempType")
  @Expose
  private int hvacTempType;

  @SerializedName("Remain")
  @Expose
  private String remain;

  @SerializedName("temp")
  @Expose
  private String temp;

  @SerializedName("CMD")
  @Expose
  private String cMD;
}

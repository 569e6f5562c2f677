/*
 * Holds the decoded reply to a remote command, read from the keys EvphoneNo, FncCnt, SID, svcSID
 * and svcTime on top of whatever SDMBaseResponse holds. Its svcSID matches the field that
 * SDMPollRequest sends.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

public class SDMRemoteResponse extends SDMBaseResponse implements Serializable {
  @SerializedName("EvphoneNo")
  @Expose
  private String evphoneNo;

  /**
   * fncCnt and svcTime are primitive ints, so a reply that is missing either key reads as 0.
   */
  @SerializedName("FncCnt")
  @Expose
  private int fncCnt;

  @SerializedName("SID")
  @Expose
  private String sid;

  @SerializedName("svcSID")
  @Expose
  private String svcSID;

  @SerializedName("svcTime")
  @Expose
  private int svcTime;

  public String getEvphoneNo() {
    return evphoneNo;
  }

  public void setEvphoneNo(String evphoneNo) {
    this.evphoneNo = evphoneNo;
  }

  public int getFncCnt() {
    return fncCnt;
  }

  public void setFncCnt(int fncCnt) {
    this.fncCnt = fncCnt;
  }

  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getSvcSID() {
    return svcSID;
  }

  public void setSvcSID(String svcSID) {
    this.svcSID = svcSID;
  }

  public int getSvcTime() {
    return svcTime;
  }

  public void setSvcTime(int svcTime) {
    this.svcTime = svcTime;
  }
}

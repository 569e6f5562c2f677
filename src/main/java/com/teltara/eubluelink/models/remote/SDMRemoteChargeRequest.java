/*
 * Request body for a remote charge command, adding arsNo, chargeRatio and the upper-case CMD key
 * to the SID and CCID inherited from SDMRemoteBaseRequest.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMRemoteChargeRequest extends SDMRemoteBaseRequest implements Serializable {
  @SerializedName("arsNo")
  @Expose
  private String arsNo;

  public String getArsNo() {
    return arsNo;
  }

  public void setArsNo(String arsNo) {
    this.arsNo = arsNo;
  }

  public String getChargeRatio() {
    return chargeRatio;
  }

  public void setChargeRatio(String chargeRatio) {
    this.chargeRatio = chargeRatio;
  }

  public String getcMD() {
    return cMD;
  }

  public void setcMD(String cMD) {
    this.cMD = cMD;
  }

  /**
   * Sent as a string, so nothing here checks its range or number format; whatever the caller sets
   * goes out unchanged.
   */
  @SerializedName("chargeRatio")
  @Expose
  private String chargeRatio;

  @SerializedName("CMD")
  @Expose
  private String cMD;
}

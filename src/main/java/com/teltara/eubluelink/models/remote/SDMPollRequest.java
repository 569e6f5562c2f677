/*
 * Request body for a poll, sending a svcSID together with the SID and CCID fields inherited from
 * SDMRemoteBaseRequest.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SDMPollRequest extends SDMRemoteBaseRequest implements Serializable {
  public String getSvcSID() {
    return svcSID;
  }

  public void setSvcSID(String svcSID) {
    this.svcSID = svcSID;
  }

  @SerializedName("svcSID")
  @Expose
  private String svcSID;
}

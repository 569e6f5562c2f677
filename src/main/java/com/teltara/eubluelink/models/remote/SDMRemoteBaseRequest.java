/*
 * Base for the remote request classes in this package: each one inherits sid and cCID, sent under
 * the upper-case JSON keys SID and CCID, on top of whatever SDMBaseRequest holds.
 */
package com.teltara.eubluelink.models.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.models.base.SDMBaseRequest;

import java.io.Serializable;

public class SDMRemoteBaseRequest extends SDMBaseRequest implements Serializable {
  @SerializedName("SID")
  @Expose
  private String sid;

  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getcCID() {
    return cCID;
  }

  public void setcCID(String cCID) {
    this.cCID = cCID;
  }

  @SerializedName("CCID")
  @Expose
  private String cCID;
}

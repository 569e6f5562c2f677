/*
 * Wraps a single EUPushSettingPayload in resMsg, on top of the fields that SDMBaseResponse
 * supplies, and hands it out through getResMsg. resMsg has no @SerializedName or @Expose, so JSON
 * maps it under the key resMsg by field name, and it stays null when that key is absent. Java
 * serialization of this object also serializes the payload it holds.
 */
package com.teltara.eubluelink.models.auth;

import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

import teltara.euapi.model.other.EUPushSettingPayload;

public class SDMServiceSettingResponse extends SDMBaseResponse implements Serializable {

    /* ------------------------------------------------------------------------------------
    * variable
    * ---------------------------------------------------------------------------------- */
    private EUPushSettingPayload resMsg;

    /* ------------------------------------------------------------------------------------
    * instance
    * ---------------------------------------------------------------------------------- */
    public EUPushSettingPayload getResMsg() {
        return resMsg;
    }

    /* ------------------------------------------------------------------------------------
    * method
    * ---------------------------------------------------------------------------------- */
    public void setResMsg(EUPushSettingPayload resMsg) {
        this.resMsg = resMsg;
    }
}

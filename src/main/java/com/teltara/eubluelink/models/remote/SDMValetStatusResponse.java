/*
 * Pairs the common response fields inherited from SDMBaseResponse with an EUValetStatus payload
 * held in resMsg, which the accessors pass through unchanged.
 */
package com.teltara.eubluelink.models.remote;

import com.teltara.eubluelink.models.base.SDMBaseResponse;

import java.io.Serializable;

import teltara.euapi.model.vehicle.EUValetStatus;

public class SDMValetStatusResponse extends SDMBaseResponse implements Serializable {
    private EUValetStatus resMsg;

    public SDMValetStatusResponse() {
    }

    public EUValetStatus getResMsg() {
        return this.resMsg;
    }

    public void setResMsg(EUValetStatus resMsg) {
        this.resMsg = resMsg;
    }
}

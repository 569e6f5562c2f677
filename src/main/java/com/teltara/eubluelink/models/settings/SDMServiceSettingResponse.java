/*
 * Adds an SDMServiceSetting payload, held in resMsg, to the common response fields from
 * EUBaseResponse. The accessors pass it through unchanged.
 */
package com.teltara.eubluelink.models.settings;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class SDMServiceSettingResponse extends EUBaseResponse implements Serializable {
    private SDMServiceSetting resMsg;

    public SDMServiceSettingResponse() {
    }

    public SDMServiceSetting getResMsg() {
        return this.resMsg;
    }

    public void setResMsg(SDMServiceSetting resMsg) {
        this.resMsg = resMsg;
    }
}

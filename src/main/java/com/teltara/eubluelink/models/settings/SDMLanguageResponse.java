/*
 * Adds an SDMLanguageObject payload, held in resMsg, to the common response fields inherited from
 * EUBaseResponse.
 */
package com.teltara.eubluelink.models.settings;

import teltara.euapi.model.EUBaseResponse;

public class SDMLanguageResponse extends EUBaseResponse {
    private SDMLanguageObject resMsg;

    public SDMLanguageResponse() {
    }

    public SDMLanguageObject getResMsg() {
        return this.resMsg;
    }

    public void setResMsg(SDMLanguageObject resMsg) {
        this.resMsg = resMsg;
    }
}

/*
 * Wraps this payload in resMsg alongside the base response fields; resMsg is null until set.
 */
package teltara.euapi.model.vehicle;

import teltara.euapi.model.EUBaseResponse;

public class EUFMCResponse extends EUBaseResponse {
    private EUFMCPayload resMsg;

    public EUFMCPayload getResMsg() {
        return this.resMsg;
    }

    public void setResMsg(EUFMCPayload resMsg) {
        this.resMsg = resMsg;
    }
}

/*
 * Adds the target SOC payload, under resMsg, to the shared response base; resMsg stays null until
 * set.
 */
package teltara.euapi.model.remote;

import teltara.euapi.model.EUBaseResponse;

/**
 * Represent target SOC response
 */
public class EUSOCResponse extends EUBaseResponse {

    private EUSOCPayload resMsg;

    public EUSOCResponse() {

    }

    public EUSOCPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUSOCPayload resMsg) {
        this.resMsg = resMsg;
    }
}

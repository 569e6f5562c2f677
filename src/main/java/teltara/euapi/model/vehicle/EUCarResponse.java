/*
 * Wraps a car payload in resMsg beside the base response fields; resMsg is null until set.
 */
package teltara.euapi.model.vehicle;

import teltara.euapi.model.EUBaseResponse;

public class EUCarResponse extends EUBaseResponse {
    private EUCarPayload resMsg;

    public EUCarPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUCarPayload resMsg) {
        this.resMsg = resMsg;
    }
}

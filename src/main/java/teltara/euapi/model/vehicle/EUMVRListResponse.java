/*
 * Extends the shared base response with a resMsg field carrying an EUMVRListPayload; resMsg is
 * null until set.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUMVRListResponse extends EUBaseResponse implements Serializable {
    private EUMVRListPayload resMsg;

    public EUMVRListPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUMVRListPayload resMsg) {
        this.resMsg = resMsg;
    }
}

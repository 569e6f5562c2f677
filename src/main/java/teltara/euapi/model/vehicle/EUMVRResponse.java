/*
 * Extends the shared base response with a resMsg field carrying an EUMVRPayload, which stays null
 * until set.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUMVRResponse extends EUBaseResponse implements Serializable {
    private EUMVRPayload resMsg;

    public EUMVRPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUMVRPayload resMsg) {
        this.resMsg = resMsg;
    }
}

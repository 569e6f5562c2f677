/*
 * Wraps an EUTripInfoPayload as resMsg on top of the fields inherited from EUBaseResponse; resMsg
 * stays null until set.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUTripInfoResponse extends EUBaseResponse implements Serializable{
    private EUTripInfoPayload resMsg;

    public EUTripInfoPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUTripInfoPayload resMsg) {
        this.resMsg = resMsg;
    }
}

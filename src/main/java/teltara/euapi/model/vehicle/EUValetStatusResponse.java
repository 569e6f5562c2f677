/*
 * Adds an EUValetStatus body as resMsg to the fields inherited from EUBaseResponse; it is null
 * until set.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUValetStatusResponse extends EUBaseResponse implements Serializable{
    private EUValetStatus resMsg;

    public EUValetStatus getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUValetStatus resMsg) {
        this.resMsg = resMsg;
    }
}

/*
 * Extends the shared base response with a resMsg field carrying an EUFinalDestinationPayload;
 * resMsg stays null until set.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUFinalDestinationResponse extends EUBaseResponse implements Serializable {
    private EUFinalDestinationPayload resMsg;

    public EUFinalDestinationPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUFinalDestinationPayload resMsg) {
        this.resMsg = resMsg;
    }
}

/*
 * Base response plus a resMsg payload that holds the driving detail list; resMsg stays null until
 * setResMsg is called.
 */
package teltara.euapi.model.eco;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUECOResponse extends EUBaseResponse implements Serializable {
    private EUECOPayload resMsg;

    public EUECOPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUECOPayload resMsg) {
        this.resMsg = resMsg;
    }
}

/*
 * Wraps an EURecordInboxCountResMsg as the resMsg payload of an EUBaseResponse. resMsg stays null
 * until setResMsg is called.
 */
package teltara.euapi.model.inbox;

import teltara.euapi.model.EUBaseResponse;

public class EURecordInboxCountResponse extends EUBaseResponse {

    private EURecordInboxCountResMsg resMsg;

    public EURecordInboxCountResMsg getResMsg() {
        return resMsg;
    }

    public void setResMsg(EURecordInboxCountResMsg resMsg) {
        this.resMsg = resMsg;
    }
}

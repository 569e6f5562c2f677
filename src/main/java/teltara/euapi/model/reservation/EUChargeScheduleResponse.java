/*
 * Wraps a charge-schedule payload in resMsg on top of the shared base response fields; resMsg
 * stays null until set.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUChargeScheduleResponse extends EUBaseResponse implements Serializable {
    private EUChargeSchedulePayload resMsg;

    public EUChargeSchedulePayload getResMsg() {
        return this.resMsg;
    }

    public void setResMsg(EUChargeSchedulePayload resMsg) {
        this.resMsg = resMsg;
    }
}

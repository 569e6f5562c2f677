/*
 * Wraps an EUPushSettingPayload as the resMsg payload of an EUBaseResponse and is itself marked
 * Serializable. resMsg stays null until set.
 */
package teltara.euapi.model.other;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

public class EUPushSettingResponse extends EUBaseResponse implements Serializable {

    private EUPushSettingPayload resMsg;

    public EUPushSettingPayload getResMsg() {
        return resMsg;
    }

    public void setResMsg(EUPushSettingPayload resMsg) {
        this.resMsg = resMsg;
    }
}

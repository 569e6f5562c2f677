/*
 * Serializable value that EURecordInboxItem.getRecordMsg parses from an item's record JSON. It
 * holds a message id, a result code and a result message as strings, and any field absent from the
 * JSON stays null.
 */
package teltara.euapi.model.inbox;

import java.io.Serializable;

public class EURecordMsg implements Serializable {

    private String msgId;
    private String resultCode;
    private String resultMsg;

    public String getMsgId() {
        return msgId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}

/*
 * Holds msgId, resCode and retCode, which the response models in the auth package inherit next to
 * their own payload field; protected so subclasses can set them directly.
 */
package teltara.euapi.model;

public class EUBaseResponse {
    protected String msgId;
    protected String resCode;
    protected String retCode;

    public String getMsgId() {
        return msgId;
    }

    public String getResCode() {
        return resCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }
}

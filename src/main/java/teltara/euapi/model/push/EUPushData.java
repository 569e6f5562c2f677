/*
 * Holds the data part of a push message, a message id and an app link, nested inside EUPushMessage
 * next to the notification part.
 */
package teltara.euapi.model.push;

import java.io.Serializable;

/**
 * Represent data of push message
 */
public class EUPushData implements Serializable {

    private String appLink;
    private String msgId;

    public String getAppLink() {
        return appLink;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}

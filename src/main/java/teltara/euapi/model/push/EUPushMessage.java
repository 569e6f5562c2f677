/*
 * Models a push message as two parts, the data with message id and app link, and the notification;
 * since it implements Serializable, both nested objects must be serializable too for Java
 * serialization to succeed.
 */
package teltara.euapi.model.push;

import java.io.Serializable;

/**
 * Represent push message object
 */
public class EUPushMessage implements Serializable {

    private EUPushData data;
    private EUPushNotification notification;

    public EUPushData getData() {
        return data;
    }

    public EUPushNotification getNotification() {
        return notification;
    }

    public void setData(EUPushData data) {
        this.data = data;
    }

    public void setNotification(EUPushNotification notification) {
        this.notification = notification;
    }
}

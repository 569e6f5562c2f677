/*
 * Serializable title and body of a push; with no setters here, both stay null unless filled
 * elsewhere.
 */
package teltara.euapi.model.push;

import java.io.Serializable;

public class EUPushNotification implements Serializable {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}

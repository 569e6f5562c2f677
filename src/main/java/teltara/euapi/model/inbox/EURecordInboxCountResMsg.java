/*
 * Holds two integer counts as a serializable value: message and remoteHistory. Both stay zero
 * until their setters are called.
 */
package teltara.euapi.model.inbox;

import java.io.Serializable;

public class EURecordInboxCountResMsg implements Serializable {

    private int message;
    private int remoteHistory;

    public int getMessage() {
        return message;
    }

    public int getRemoteHistory() {
        return remoteHistory;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setRemoteHistory(int remoteHistory) {
        this.remoteHistory = remoteHistory;
    }
}

/*
 * Holds the control token and its expiry time returned by the service on top of the shared
 * response base.
 */
package teltara.euapi.model.remote;

import java.io.Serializable;

import teltara.euapi.model.EUBaseResponse;

/**
 * Represent control token response object
 */
public class EUControlTokenResponse extends EUBaseResponse implements Serializable {

    private String controlToken;
    private int expiresTime;

    public EUControlTokenResponse() {
    }

    public String getControlToken() {
        // Adds the "Bearer " prefix on every read while the field keeps the raw token, so passing
        // this result back to setControlToken would prefix it twice.
        return "Bearer " + controlToken;
    }

    public int getExpiresTime() {
        return expiresTime;
    }

    public void setControlToken(String controlToken) {
        this.controlToken = controlToken;
    }

    public void setExpiresTime(int expiresTime) {
        this.expiresTime = expiresTime;
    }
}

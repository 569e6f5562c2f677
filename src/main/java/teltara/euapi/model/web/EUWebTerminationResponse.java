package teltara.euapi.model.web;

import java.io.Serializable;

/**
 * Result of the account termination page.
 */
public class EUWebTerminationResponse implements Serializable {

    private String errCode;

    public String getErrCode() {
        return errCode;
    }
}

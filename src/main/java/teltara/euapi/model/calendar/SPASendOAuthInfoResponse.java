/*
 * Adds a private list of calendar services to the base response fields.
 */
package teltara.euapi.model.calendar;

import java.io.Serializable;
import java.util.List;

import teltara.euapi.model.EUBaseResponse;

public class SPASendOAuthInfoResponse extends EUBaseResponse implements Serializable {

    private List<SPAUserCalendarInfo> services;
}

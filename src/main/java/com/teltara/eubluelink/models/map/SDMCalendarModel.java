/*
 * Read-only calendar entry with its id, start text, title, place and contact data, serializable so
 * it can be put in an Intent or Bundle.
 */
package com.teltara.eubluelink.models.map;

import java.io.Serializable;

/**
 * One calendar event with its place.
 */
public class SDMCalendarModel implements Serializable {
    private String calendarId;
    private String dtStart;
    private String title;
    private String location;
    /**
     * Primitive coordinates, so an absent value reads as 0.0, not null.
     */
    private double lat;
    private double lon;
    private String phone;
    private String zipCode;

    public String getCalendarId() {
        return calendarId;
    }

    public String getDtStart() {
        return dtStart;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getPhone() {
        return phone;
    }

    public String getZipCode() {
        return zipCode;
    }
}

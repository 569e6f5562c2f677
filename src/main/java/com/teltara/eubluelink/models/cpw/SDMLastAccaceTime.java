/*
 * Gson-mapped time split into six int fields, which getCalendar turns into a GregorianCalendar.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * Date and time as separate numbers; month is 1-12. Missing keys read 0.
 */
public class SDMLastAccaceTime implements Serializable {

    @SerializedName("year")
    @Expose
    private int year;
    @SerializedName("month")
    @Expose
    private int month;
    @SerializedName("day")
    @Expose
    private int day;
    @SerializedName("hour")
    @Expose
    private int hour;
    @SerializedName("minute")
    @Expose
    private int minute;
    @SerializedName("second")
    @Expose
    private int second;

    public GregorianCalendar getCalendar() {
        // The month is shifted because GregorianCalendar counts from 0, so month 1 becomes 0,
        // January. With a missing month (0), the value -1 rolls back to December of the year
        // before, since the calendar is lenient by default.
        return new GregorianCalendar(year, month - 1, day, hour, minute, second);
    }
}

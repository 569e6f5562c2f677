/*
 * Serializable holder for one departure time kept in several forms: date, time and week strings, a
 * long value and an int section. Each setter stores its value on its own and nothing keeps the
 * forms in step, so callers must set them consistently.
 */
package com.teltara.eubluelink.models.remote;

import java.io.Serializable;

public class SDMDepartureTime implements Serializable {

    private String date;
    private String time;
    private String week;
    private long timeLong;
    private int timeSection;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public int getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

}

/*
 * Delivers a picked time as raw string, int code and display text.
 */
package com.teltara.eubluelink.callback;

public interface TimeSelectListener {
    void onTimeSelected(String time, int timeCode, String timeString);
}

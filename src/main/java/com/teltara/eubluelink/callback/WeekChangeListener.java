/*
 * Single-method callback fired when the week day selection changes.
 */
package com.teltara.eubluelink.callback;

public interface WeekChangeListener {
    public void onWeekChanged();
}

/*
 * Callback that receives the SDMCalendarModel the user selected.
 */
package com.teltara.eubluelink.callback;

import com.teltara.eubluelink.models.map.SDMCalendarModel;

public interface CalendarCallback {
    void onCalendarSelected(SDMCalendarModel calendar);
}

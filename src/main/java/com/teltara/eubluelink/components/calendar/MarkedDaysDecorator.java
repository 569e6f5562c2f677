/*
 * Marks a fixed set of calendar days with a dot. shouldDecorate tests membership in a private copy
 * of the given days, and decorate adds a 7-pixel-radius DotSpan in the chosen colour.
 */
package com.teltara.eubluelink.components.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class MarkedDaysDecorator implements DayViewDecorator {

    private int dotColor;
    private HashSet<CalendarDay> days;

    public static Collection<CalendarDay> markedDates;

    public MarkedDaysDecorator(int dotColor, Collection<CalendarDay> days) {
        this.dotColor = dotColor;
        this.days = new HashSet<>(days);
        // Each construction replaces the static markedDates with a fresh copy of the same days, so
        // it holds the days of the most recently built decorator.
        markedDates = new HashSet<>(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(7f, dotColor));
    }
}

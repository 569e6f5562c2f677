/*
 * Highlights one chosen calendar day, which starts as today, by drawing its label in white over
 * the calendar_pt selection drawable; setDate moves the highlight to another day.
 */
package com.teltara.eubluelink.components.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.kia.uvo.eu.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class OneDayDecorator implements DayViewDecorator {

    private final Drawable dotDrawable;
    private final Drawable altDotDrawable;
    /**
     * When this is null, shouldDecorate matches no day.
     */
    private CalendarDay selectedDay;

    public OneDayDecorator(Context context) {
        selectedDay = CalendarDay.today();
        dotDrawable = context.getResources().getDrawable(R.mipmap.calendar_pt);
        altDotDrawable = context.getResources().getDrawable(R.mipmap.calendar_pt2);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if(selectedDay != null)
            return day.equals(selectedDay);
        else
            return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A relative size of 1 keeps the label at its normal size.
        view.addSpan(new RelativeSizeSpan(1f));
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
        view.setSelectionDrawable(dotDrawable);
    }

    /**
     * Only the CalendarDay built from the date is kept, so the time of day is dropped and
     * shouldDecorate compares whole days.
     */
    public void setDate(Date date) {
        this.selectedDay = CalendarDay.from(date);
    }
}

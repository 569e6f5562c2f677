/*
 * Styles today's date in the calendar with the colour from the colorArrowColor resource, leaving
 * the default selection appearance in place.
 */
package com.teltara.eubluelink.components.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class TodayDecorator implements DayViewDecorator {

    private final CalendarDay today;
    private final Drawable dotDrawable;
    private final Drawable altDotDrawable;
    private final int arrowColor;

    public TodayDecorator(Context context) {
        // Captured once at construction, so if the calendar stays open past midnight this
        // decorator keeps marking the earlier day until a new one is created.
        today = CalendarDay.today();
        dotDrawable = context.getResources().getDrawable(R.mipmap.calendar_pt);
        altDotDrawable = context.getResources().getDrawable(R.mipmap.calendar_pt2);
        arrowColor = ContextCompat.getColor(context, R.color.colorArrowColor);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        return today.equals(day);

    }

    @Override
    public void decorate(DayViewFacade view) {
        // A size factor of 1 leaves the label size unchanged, so only the colour span changes how
        // today looks.
        view.addSpan(new RelativeSizeSpan(1f));
        view.addSpan(new ForegroundColorSpan(arrowColor));
    }
}

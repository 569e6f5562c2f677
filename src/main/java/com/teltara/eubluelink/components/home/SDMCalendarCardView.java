/*
 * A card that shows one calendar entry's start time, title and location, and reports taps on its
 * direction area. The constructor inflates the layout, and initViews wires the click stream once.
 * setCalendarData then stores an entry and displays it. setOnCalendarPOIInterface sets the
 * receiver for taps.
 */
package com.teltara.eubluelink.components.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.CalendarCallback;
import com.teltara.eubluelink.models.map.SDMCalendarModel;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMCalendarCardView extends FrameLayout {
    private SDMCalendarModel calendarModel;
    private TextView titleText, addressText, directionText;
    private ImageView directionImage;
    private CalendarCallback poiListener;
    private LinearLayout directionLayout;

    public SDMCalendarCardView(Context context) {
        this(context, null);
    }

    public SDMCalendarCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMCalendarCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root is what makes the child lookups in initViews succeed.
        LayoutInflater.from(context).inflate(R.layout.ui_map_calendar, this);
        initViews();
    }

    // Clicks on the direction area are limited to one per second.
    private void setupClicks() {
        RxView.clicks(directionLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Reports the model current at tap time, so a later setCalendarData changes what
                // is sent without rewiring the click stream.
                poiListener.onCalendarSelected(calendarModel);
            }
        });
    }

    private void showCalendarData() {
        // Start and title are joined by one space, in the form "<start> <title>".
        titleText.setText(calendarModel.getDtStart() + " " + calendarModel.getTitle());
        addressText.setText(calendarModel.getLocation());
    }

    public void initViews() {
        titleText = ((TextView) findViewById(R.id.id_title_textview));
        addressText = ((TextView) findViewById(R.id.id_address_textview));
        directionText = ((TextView) findViewById(R.id.id_direction_textview));
        directionImage = ((ImageView) findViewById(R.id.id_direction_imageview));
        directionLayout = (LinearLayout) findViewById(R.id.id_direction_layout);
        setupClicks();
    }

    public CalendarCallback getOnCalendarPOIInterface() {
        return poiListener;
    }

    /**
     * Must be called before any display, since showCalendarData reads calendarModel fields
     * directly.
     */
    public void setCalendarData(SDMCalendarModel calendarModel) {
        this.calendarModel = calendarModel;
        showCalendarData();
    }

    public void setOnCalendarPOIInterface(CalendarCallback poiListener) {
        this.poiListener = poiListener;
    }
}

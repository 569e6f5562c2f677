/*
 * Shows seven day toggles, Sunday through Saturday, each with its own on/off flag and look. Taps
 * reach onDayClicked through throttled click streams; it flips that day's flag, restyles the view
 * and notifies the registered listener. getSelectedItem and setSelectedItem convert the flags to
 * and from the day codes "0" to "6", with Sunday as "0", and each day's index in dayViews equals
 * its code. setWeekAlpha and setClickable act on all seven day views together.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.WeekChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMWeekSelectView extends FrameLayout{
    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;
    /**
     * Ordered Sunday to Saturday, so index i holds the day whose code is String.valueOf(i);
     * setSelectedItem, setWeekAlpha and setClickable rely on this order.
     */
    private TextView[] dayViews;

    /**
     * These flags are the only record of selection, and every method that changes a flag also
     * restyles the matching view so the look stays in step.
     */
    private boolean sundaySelected;
    private boolean mondaySelected;
    private boolean tuesdaySelected;
    private boolean wednesdaySelected;
    private boolean thursdaySelected;
    private boolean fridaySelected;
    private boolean saturdaySelected;

    /**
     * Called after every tap toggle but not by setSelectedItem, so it has to be set before the
     * first tap; onDayClicked calls it without a check.
     */
    private WeekChangeListener weekSelectedChangeInterface;

    public SDMWeekSelectView(Context context) {
        this(context ,null ,0);
    }

    public SDMWeekSelectView(Context context, AttributeSet attrs) {
        this(context ,attrs ,0);
    }

    public SDMWeekSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first because initViews looks up the day views among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.ui_week_select_view , this);

        initViews();
    }

    /**
     * Looks up the seven day views, fills dayViews, then binds clicks; it runs once from the
     * constructor.
     */
    private void initViews(){
        sundayView = (TextView)findViewById(R.id.id_sunday_textview);
        mondayView = (TextView)findViewById(R.id.id_monday_textview);
        tuesdayView = (TextView)findViewById(R.id.id_tuesday_textview);
        wednesdayView = (TextView)findViewById(R.id.id_wednesday_textview);
        thursdayView = (TextView)findViewById(R.id.id_thursday_textview);
        fridayView = (TextView)findViewById(R.id.id_friday_textview);
        saturdayView = (TextView)findViewById(R.id.id_saturday_textview);

        // The array is built before the listeners are bound, and its order fixes the day codes.
        dayViews = new TextView[]{sundayView , mondayView , tuesdayView , wednesdayView , thursdayView , fridayView , saturdayView};

        bindClickListeners();
    }

    private void bindClickListeners(){
        // Each day gets its own stream. throttleFirst lets the first click through and drops
        // further clicks on that day for one second, so a double tap toggles once, while taps on
        // different days are not throttled against each other.
        RxView.clicks(sundayView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDayClicked(sundayView);
                    }
                });
        RxView.clicks(mondayView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDayClicked(mondayView);
                    }
                });
        RxView.clicks(tuesdayView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDayClicked(tuesdayView);
                    }
                });
        RxView.clicks(wednesdayView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDayClicked(wednesdayView);
                    }
                });
        RxView.clicks(thursdayView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDayClicked(thursdayView);
                    }
                });
        RxView.clicks(fridayView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDayClicked(fridayView);
                    }
                });
        RxView.clicks(saturdayView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onDayClicked(saturdayView);
                    }
                });
    }

    /**
     * Picks the day by view id, flips its flag, restyles it, then notifies the listener. For
     * example, tapping Monday twice, more than a second apart, first selects it and then clears
     * it, firing onWeekChanged both times. Ids not listed do nothing.
     */
    private void onDayClicked(TextView view) {
        switch (view.getId()){
            case R.id.id_sunday_textview:
                if(sundaySelected){
                    sundaySelected = false;
                    setUnSelectedStatus(sundayView);
                }else {
                    sundaySelected = true;
                    setSelectedStatus(sundayView);
                }
                weekSelectedChangeInterface.onWeekChanged();
                break;
            case R.id.id_monday_textview:
                if(mondaySelected){
                    mondaySelected = false;
                    setUnSelectedStatus(mondayView);
                }else {
                    mondaySelected = true;
                    setSelectedStatus(mondayView);
                }
                weekSelectedChangeInterface.onWeekChanged();
                break;
            case R.id.id_tuesday_textview:
                if(tuesdaySelected){
                    tuesdaySelected = false;
                    setUnSelectedStatus(tuesdayView);
                }else {
                    tuesdaySelected = true;
                    setSelectedStatus(tuesdayView);
                }
                weekSelectedChangeInterface.onWeekChanged();
                break;
            case R.id.id_wednesday_textview:
                if(wednesdaySelected){
                    wednesdaySelected = false;
                    setUnSelectedStatus(wednesdayView);
                }else {
                    wednesdaySelected = true;
                    setSelectedStatus(wednesdayView);
                }
                weekSelectedChangeInterface.onWeekChanged();
                break;
            case R.id.id_thursday_textview:
                if(thursdaySelected){
                    thursdaySelected = false;
                    setUnSelectedStatus(thursdayView);
                }else {
                    thursdaySelected = true;
                    setSelectedStatus(thursdayView);
                }
                weekSelectedChangeInterface.onWeekChanged();
                break;
            case R.id.id_friday_textview:
                if(fridaySelected){
                    fridaySelected = false;
                    setUnSelectedStatus(fridayView);
                }else {
                    fridaySelected = true;
                    setSelectedStatus(fridayView);
                }
                weekSelectedChangeInterface.onWeekChanged();
                break;
            case R.id.id_saturday_textview:
                if(saturdaySelected){
                    saturdaySelected = false;
                    setUnSelectedStatus(saturdayView);
                }else {
                    saturdaySelected = true;
                    setSelectedStatus(saturdayView);
                }
                weekSelectedChangeInterface.onWeekChanged();
                break;
        }
    }

    /**
     * Marks a day with the circle background and white text. API 23 and up use the overloads that
     * take a theme, here null, and older versions use the single-argument forms.
     */
    private void setSelectedStatus(TextView textView){
        int colorPrimary;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setBackground(getResources().getDrawable(R.mipmap.ic_week_circle , null));
            colorPrimary = getResources().getColor(android.R.color.white, null);
        }else {
            textView.setBackground(getResources().getDrawable(R.mipmap.ic_week_circle));
            colorPrimary = getResources().getColor(android.R.color.white);
        }
        textView.setTextColor(colorPrimary);
    }

    private void setUnSelectedStatus(TextView textView){
        // Clearing the background is what shows the day as off; the text stays white, as it is in
        // the selected state.
        textView.setBackground(null);
        int white;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            white = getResources().getColor(android.R.color.white, null);
        }else {
            white = getResources().getColor(android.R.color.white);
        }
        textView.setTextColor(white);
    }

    public WeekChangeListener getOnWeekSelectedChangeInterface() {
        return weekSelectedChangeInterface;
    }

    /**
     * Builds the codes in week order starting from Sunday, whatever order the days were picked in.
     * For example, with Friday and Monday on it returns ["1", "5"], and with none on it returns an
     * empty list.
     */
    public List<String> getSelectedItem(){
        List<String> items = new ArrayList<>();
        if(sundaySelected){
            items.add("0");
        }
        if(mondaySelected){
            items.add("1");
        }
        if(tuesdaySelected){
            items.add("2");
        }
        if(wednesdaySelected){
            items.add("3");
        }
        if(thursdaySelected){
            items.add("4");
        }
        if(fridaySelected){
            items.add("5");
        }
        if(saturdaySelected){
            items.add("6");
        }
        return items;
    }

    public void setOnWeekSelectedChangeInterface(WeekChangeListener weekChangeInterface) {
        this.weekSelectedChangeInterface = weekChangeInterface;
    }

    /**
     * Only turns days on: days already on stay on, so the list adds to the current selection
     * rather than replacing it. Unknown strings are skipped, duplicates just repeat the same step,
     * and the listener is not told. A null list or null element throws. For example, ["6", "0"]
     * selects Saturday and Sunday.
     */
    public void setSelectedItem(List<String> items){
        for(int i=0;i<items.size();i++){
            if(items.get(i).equals("0")){
                sundaySelected = true;
                setSelectedStatus(dayViews[0]);
            }
            if(items.get(i).equals("1")){
                mondaySelected = true;
                setSelectedStatus(dayViews[1]);
            }
            if(items.get(i).equals("2")){
                tuesdaySelected = true;
                setSelectedStatus(dayViews[2]);
            }
            if(items.get(i).equals("3")){
                wednesdaySelected = true;
                setSelectedStatus(dayViews[3]);
            }
            if(items.get(i).equals("4")){
                thursdaySelected = true;
                setSelectedStatus(dayViews[4]);
            }
            if(items.get(i).equals("5")){
                fridaySelected = true;
                setSelectedStatus(dayViews[5]);
            }
            if(items.get(i).equals("6")){
                saturdaySelected = true;
                setSelectedStatus(dayViews[6]);
            }
        }
    }

    /**
     * Applies the same alpha to each day view rather than to this container.
     */
    public void setWeekAlpha(float alpha){
        for(int i=0;i<dayViews.length;i++){
            dayViews[i].setAlpha(alpha);
        }
    }

    /**
     * Overrides without calling super, so only the day views change; turning them off stops their
     * clicks from reaching the streams and toggling days. The container's own clickable flag is
     * left as it was.
     */
    @Override
    public void setClickable(boolean enable) {
        if(enable){
            for(int i=0; i<dayViews.length;i++){
                dayViews[i].setClickable(true);
            }
        }else {
            for(int i=0; i<dayViews.length;i++){
                dayViews[i].setClickable(false);
            }
        }
    }
}

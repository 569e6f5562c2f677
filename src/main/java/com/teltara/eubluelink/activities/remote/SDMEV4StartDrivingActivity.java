/*
 * Edits two climate reservation slots, each shown in an SDMEV4StartDrivingView, and writes them
 * back to the shared charge status. initSession reads the status from the intent. bindDrivingData
 * then gives the views up to the first two stored entries, and creates fresh SDMReservHvaceInfo
 * objects for any missing slots. On save, onRightClick checks that some slot has both a time and
 * days and that the two slots do not clash. It then merges the slots into the stored list held by
 * SDMAppDataUtil and finishes.
 */
package com.teltara.eubluelink.activities.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.schedule.SDMEV4StartDrivingView;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class SDMEV4StartDrivingActivity extends SDMBaseActivity {

    private SDMEV4StartDrivingView startDrivingView1;
    private SDMEV4StartDrivingView startDrivingView2;

    /**
     * Charge status from the intent, used only to fill the views; saving works on the
     * SDMAppDataUtil copy.
     */
    private SDMPollEV2StatusChargeResponse statusCharge;

    //Read from intent
    private void readStatusCharge() {
        statusCharge = (SDMPollEV2StatusChargeResponse) this.getIntent().getSerializableExtra("statusCharge");
    }

    //Init views
    private void initViews() {
        setupActionBar();

        startDrivingView1 = findViewById(R.id.id_startdriving1_view);
        startDrivingView2 = findViewById(R.id.id_startdriving2_view);

        startDrivingView1.setLabelText("1. " + this.getResources().getString(R.string.app_schedule_start_driving));
        startDrivingView2.setLabelText("2. " + this.getResources().getString(R.string.app_schedule_start_driving));

        bindDrivingData();
    }

    private void setupActionBar() {
        //setup action bar
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(this.getResources().getString(R.string.app_start_driving_setting));
        setRightText(true, this.getResources().getString(R.string.app_save));
    }

    private void bindDrivingData() {
        List<SDMReservHvaceInfo> reservHvaceInfoList = statusCharge.getReservHvaceInfo();

        // Example: one stored entry fills slot 1, and slot 2 gets a new SDMReservHvaceInfo(1).
        // With no entries, the two slots get new objects built with 0 and 1. A third or later
        // entry is never shown.
        if(reservHvaceInfoList != null && reservHvaceInfoList.size() > 0) {
            if(reservHvaceInfoList.size() == 1) {
                startDrivingView1.setDrivingData(reservHvaceInfoList.get(0));
                startDrivingView2.setDrivingData(new SDMReservHvaceInfo(1));
            } else {
                startDrivingView1.setDrivingData(reservHvaceInfoList.get(0));
                startDrivingView2.setDrivingData(reservHvaceInfoList.get(1));
            }
        } else {
            startDrivingView1.setDrivingData(new SDMReservHvaceInfo(0));
            startDrivingView2.setDrivingData(new SDMReservHvaceInfo(1));
        }
    }

    /**
     * Two slots clash when any day string appears in both lists and both have non-empty, equal
     * time strings and equal sections. Example: days ["1","3"] and ["3"] at the same time and
     * section give true. The break leaves only the inner loop, but the flag stays true once set.
     */
    private boolean isSameSchedule(SDMReservHvaceInfo reserv1, SDMReservHvaceInfo reserv2) {
        boolean isSameSchedule = false;
        if(reserv1 != null && reserv2 != null) {
            //Same if they share a weekday and have the same time
            List<String> climateDays1 = reserv1.getClimateDay();
            List<String> climateDays2 = reserv2.getClimateDay();

            for (int i = 0; i < climateDays1.size(); i++) {
                for (int j = 0; j < climateDays2.size(); j++) {
                    if (climateDays1.get(i).equals(climateDays2.get(j))) {
                        if(!TextUtils.isEmpty(reserv1.getClimateTime()) && !TextUtils.isEmpty(reserv2.getClimateTime())) {
                            if((reserv1.getClimateTime().equals(reserv2.getClimateTime())) && (reserv1.getClimateTimeSection() == reserv2.getClimateTimeSection())) {
                                isSameSchedule = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isSameSchedule;
    }

    private boolean hasClimateDays(List<String> climateDays) {
        return climateDays != null && climateDays.size() > 0;
    }

    /**
     * Treats the placeholder default-time text as unset, so the same check works on both a
     * displayed label and a raw climate time.
     */
    private boolean hasTimeSet(String time) {
        return !TextUtils.isEmpty(time) && !time.equals(this.getResources().getString(R.string.app_schedule_default_time));
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_ev4_start_driving);

        //Change status bar color
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        //Read from intent
        readStatusCharge();

        //Init views
        initViews();
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if(AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, this.getResources().getString(R.string.app_root_check), this.getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        SDMEV4StartDrivingActivity.this.finishAffinity();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public void onRightClick(View view) {
        // The status comes from SDMAppDataUtil; this local hides the field read from the intent.
        SDMPollEV2StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getStatusCharge();

        List<SDMReservHvaceInfo> reservHvaceInfoList = statusCharge.getReservHvaceInfo();
        SDMReservHvaceInfo reservHvaceInfo1 = startDrivingView1.getDrivingData();
        SDMReservHvaceInfo reservHvaceInfo2 = startDrivingView2.getDrivingData();

        // These checks use each view's displayed time string, while the merge below tests each
        // slot's stored climate time.
        String time1 = startDrivingView1.getTimeString();
        String time2 = startDrivingView2.getTimeString();

        // Errors are checked in this order: no time in either slot, then no slot with both days
        // and a time, then clashing slots. Nothing is saved unless all three pass.
        if(hasTimeSet(time1) || hasTimeSet(time2)) {
            //At least 1 has schedule, Check if weeklydays is null with time set
            if((hasClimateDays(reservHvaceInfo1.getClimateDay()) && hasTimeSet(time1)) || (hasClimateDays(reservHvaceInfo2.getClimateDay()) && hasTimeSet(time2))) {
                //Climate days + time is set
                boolean isSameSchedule = isSameSchedule(reservHvaceInfo1, reservHvaceInfo2);

                if(isSameSchedule) { //Weekly + Time is same - Throw error
                    ErrorDialogHelper.showDialogWithResId(this, null, this.getResources().getString(R.string.app_weekday_same), R.string.app_ok, null);
                } else {
                    //Replace old values of our array
                    if(reservHvaceInfoList == null) {
                        reservHvaceInfoList = new ArrayList<>();
                    }
                    // The list returned by getReservHvaceInfo is changed in place with set and
                    // add. A slot whose time is not set leaves any existing entry at its index
                    // untouched.
                    if(hasTimeSet(reservHvaceInfo1.getClimateTime()) && reservHvaceInfoList != null) {
                        if(reservHvaceInfoList.size() > 0) { //Replace 1st
                            reservHvaceInfoList.set(0, reservHvaceInfo1);
                        } else { //Add 1st
                            reservHvaceInfoList.add(0, reservHvaceInfo1);
                        }
                    }

                    // Example: with an empty list and only slot 2 set, slot 2 is appended at index
                    // 0. With two stored entries and only slot 1 set, index 0 is replaced and the
                    // old second entry is kept.
                    if(hasTimeSet(reservHvaceInfo2.getClimateTime()) && reservHvaceInfoList != null) {
                        // Slot two replaces index 1 only when the list already has two or more
                        // entries. With one entry or none, it is appended.
                        if(reservHvaceInfoList.size() > 0 && reservHvaceInfoList.size() != 1) { //Replace 2nd only if there are 2 in array
                            reservHvaceInfoList.set(1, reservHvaceInfo2);
                        } else { //Add 2nd
                            reservHvaceInfoList.add(reservHvaceInfo2);
                        }
                    }

                    //Fill empty climate days with "9"
                    if(reservHvaceInfoList != null) {
                        // Every entry still without days, including untouched older ones, gets a
                        // one-element day list of "9" before saving.
                        for (SDMReservHvaceInfo reservHvaceInfo : reservHvaceInfoList) {
                            if(reservHvaceInfo.getClimateDay() == null || reservHvaceInfo.getClimateDay().size() <= 0) {
                                List<String> climateDays = new ArrayList<>();
                                climateDays.add("9");
                                reservHvaceInfo.setClimateDay(climateDays);
                            }
                        }
                    }

                    // Writes the merged list and the status back to the shared store, then closes
                    // the screen; every error path above leaves it open.
                    statusCharge.setReservHvaceInfo(reservHvaceInfoList);
                    SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);

                    finish();
                }
            } else {
                ErrorDialogHelper.showDialogWithResId(this, null, this.getResources().getString(R.string.app_weekday_null), R.string.app_ok, null);
            }
        } else {
            ErrorDialogHelper.showDialogWithResId(this, null, this.getResources().getString(R.string.app_ev4_depature_switch_pop), R.string.app_ok, null);
        }
    }
}

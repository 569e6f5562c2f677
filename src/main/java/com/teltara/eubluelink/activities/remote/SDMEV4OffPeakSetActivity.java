/*
 * Lets the user pick a start and end time for off-peak charging and choose between two mutually
 * exclusive charging modes, then stores the result in the shared app data. initSession reads a
 * charge status object from the intent. bindSchedule then fills the two time labels and the mode
 * check boxes from that object's cheapCharge flag and its first reservation entry. Tapping a label
 * opens a wheel picker, whose callback updates the stored time, its section and the displayed text
 * together. Saving checks the pair of times and writes one reservation entry back to
 * SDMAppDataUtil before finishing.
 */
package com.teltara.eubluelink.activities.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.TimeSelectListener;
import com.teltara.eubluelink.components.SDMCheckBoxTextView;
import com.teltara.eubluelink.components.SDMWheelPickerView;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMReservChargeInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMEV4OffPeakSetActivity extends SDMBaseActivity {

    private TextView startTextView;
    private TextView endTextView;
    private SDMCheckBoxTextView priorityCheckBox;
    private SDMCheckBoxTextView onlyCheckBox;

    /**
     * Charge status passed in by the intent under the key "statusCharge". It is used only to fill
     * the screen; saving reads and writes the copy held by SDMAppDataUtil instead.
     */
    private SDMPollEV2StatusChargeResponse statusCharge;

    /**
     * Raw four-character times as kept in the reservation data, for example "1200". They stay null
     * when the loaded entry has no valid time, until the user picks one.
     */
    private String startTime;
    private String endTime;

    /**
     * Section values paired with startTime and endTime. Each is passed to TimeFormatHelper and the
     * wheel picker together with its time, and both are compared in the same-value check on save.
     */
    private int startSection;
    private int endSection;

    //Read from intent
    private void readStatusCharge() {
        statusCharge = (SDMPollEV2StatusChargeResponse) this.getIntent().getSerializableExtra("statusCharge");
    }

    //Init views
    private void initViews() {
        setupActionBar();

        startTextView = findViewById(R.id.id_start_textview);
        endTextView = findViewById(R.id.id_end_textview);
        priorityCheckBox = findViewById(R.id.id_priority_checkbox);
        onlyCheckBox = findViewById(R.id.id_only_checkbox);

        bindSchedule();

        bindClickListeners();
    }

    //Set schedule data
    private void bindSchedule() {
        // Only the first reservation entry is read here; any later entries are ignored and are
        // dropped on save.
        List<SDMReservChargeInfo> reservChargeInfoList = statusCharge.getReservChargeInfo();
        String cheapcharge = statusCharge.getCheapCharge();

        //Charge at start/end time
        if(TextUtils.isEmpty(cheapcharge) || cheapcharge.equals("0")) {
            setDefaultSchedule();
        } else {
            if(reservChargeInfoList != null && reservChargeInfoList.size() > 0) {
                SDMReservChargeInfo reservChargeInfo = reservChargeInfoList.get(0);
                String chargeTime = reservChargeInfo.getChargeTime();
                int chargeTimeSection = reservChargeInfo.getChargeTimeSection();
                String chargeFinish = reservChargeInfo.getChargeFinish();
                int chargeFinishSection = reservChargeInfo.getChargeFinishSection();

                // A time is accepted only when it has exactly four characters. Anything else
                // leaves the placeholder text on screen and the field null, and the save check
                // then rejects it as having no value.
                if(!TextUtils.isEmpty(chargeTime) && chargeTime.length() ==4) {
                    String formattedChargeTime = TimeFormatHelper.formatTimeWithAmPm(this, chargeTime, chargeTimeSection);
                    startTextView.setText(formattedChargeTime);
                    startTime = chargeTime;
                    startSection = chargeTimeSection;
                } else {
                    startTextView.setText(R.string.app_schedule_default_time);
                }

                if(!TextUtils.isEmpty(chargeFinish) && chargeFinish.length() ==4) {
                    String formattedChargeFinish = TimeFormatHelper.formatTimeWithAmPm(this, chargeFinish, chargeFinishSection);
                    endTextView.setText(formattedChargeFinish);
                    endTime = chargeFinish;
                    endSection = chargeFinishSection;
                } else {
                    endTextView.setText(this.getResources().getString(R.string.app_schedule_default_time));
                }
            } else {
                startTextView.setText(this.getResources().getString(R.string.app_schedule_default_time));
                endTextView.setText(this.getResources().getString(R.string.app_schedule_default_time));
            }
        }

        // "2" checks the only box. "1", "0", empty or any other value falls through to the
        // priority box, so exactly one of the two boxes is checked when the screen opens.
        if(!TextUtils.isEmpty(cheapcharge) && cheapcharge.equals("2")) {
            priorityCheckBox.setChecked(false);
            onlyCheckBox.setChecked(true);
        } else {
            if(!TextUtils.isEmpty(cheapcharge) && cheapcharge.equals("1")) {
                //Priority
            } else {
                //No rsv set -> show default state
            }

            priorityCheckBox.setChecked(true);
            onlyCheckBox.setChecked(false);
        }
    }

    //Create def time string
    private void setDefaultSchedule() {
        // Both ends get the same time and section, so saving without changing either one fails the
        // same-value check in onRightClick.
        startTime = "1200";
        startSection = 0;
        endTime = "1200";
        endSection = 0;

        String formattedStartTime = TimeFormatHelper.formatTimeWithAmPm(this, startTime, startSection);
        startTextView.setText(formattedStartTime);

        String formattedEndTime = TimeFormatHelper.formatTimeWithAmPm(this, endTime, endSection);
        endTextView.setText(formattedEndTime);
    }

    //Set click listeners
    private void bindClickListeners() {
        //Set priority checkbox click function
        RxView.clicks(priorityCheckBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                // Clicking either box forces the pair into a radio-button state, so clicks can
                // never clear both boxes or check both. throttleFirst drops further clicks on the
                // same view within one second of the first.
                priorityCheckBox.setChecked(true);
                onlyCheckBox.setChecked(false);
            }
        });

        //Set only checkbox click function
        RxView.clicks(onlyCheckBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                priorityCheckBox.setChecked(false);
                onlyCheckBox.setChecked(true);
            }
        });

        //Set start schedule click event, open wheelpicker, and update times in textviews
        RxView.clicks(startTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                // The picker is seeded with the current raw time, section and displayed text; the
                // text may be the placeholder while startTime is still null. On selection the
                // callback replaces all three values, which keeps the fields and the label in
                // step.
                SDMWheelPickerView.showTimePickerWithDefault(SDMEV4OffPeakSetActivity.this, startTime, startSection, startTextView.getText().toString(), new TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String selectedTime, int section, String formattedTime) {
                        startTime = selectedTime;
                        startSection = section;
                        startTextView.setText(formattedTime);
                    }
                });
            }
        });

        //Set end schedule click event, open wheelpicker, and update times in textviews
        RxView.clicks(endTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void avoid) {
                // Mirrors the start picker for the end time; only endTime, endSection and the end
                // label are changed.
                SDMWheelPickerView.showTimePickerWithDefault(SDMEV4OffPeakSetActivity.this, endTime, endSection, endTextView.getText().toString(), new TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String selectedTime, int section, String formattedTime) {
                        endTime = selectedTime;
                        endSection = section;
                        endTextView.setText(formattedTime);
                    }
                });
            }
        });
    }

    private void setupActionBar() {
        //setup action bar
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(this.getResources().getString(R.string.app_offpeak_setting));
        setRightText(true, this.getResources().getString(R.string.app_save));
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_ev4_offpeak_set);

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
            // Whenever the screen resumes on a rooted device, a dialog is shown whose OK button
            // closes every activity in this task through finishAffinity, while cancelling leaves
            // the screen open. Any exception from the check or the dialog is only logged.
            if(AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, this.getResources().getString(R.string.app_root_check), this.getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        SDMEV4OffPeakSetActivity.this.finishAffinity();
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
        // Reads the status from SDMAppDataUtil, not the field read from the intent; this local
        // hides that field for the rest of the method.
        SDMPollEV2StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getStatusCharge();
        SDMReservChargeInfo rsvChargeInfo = null;
        // The first existing entry is reused so its other fields are kept. With no entries, a new
        // one is built from scratch.
        if(statusCharge.getReservChargeInfo() != null && statusCharge.getReservChargeInfo().size() > 0) {
            rsvChargeInfo = statusCharge.getReservChargeInfo().get(0);
        } else { //No rsv - Fill info from scratch
            rsvChargeInfo = new SDMReservChargeInfo();
        }

        // This placeholder check compares the displayed text and runs first, which keeps the
        // equals call below from running while startTime or endTime is still null. Example: a
        // start time picked but the end label still showing the placeholder gives the no-value
        // error.
        if(startTextView.getText().toString().equals(this.getResources().getString(R.string.app_schedule_default_time)) || endTextView.getText().toString().equals(this.getResources().getString(R.string.app_schedule_default_time))) {
            ErrorDialogHelper.showDialogWithResId(this, null, this.getResources().getString(R.string.app_offpeak_novalue_error), R.string.app_ok, null);
        } else if(endTime.equals(startTime) && endSection == startSection) {
            ErrorDialogHelper.showDialogWithResId(this, null, this.getResources().getString(R.string.app_offpeak_samevalue_error), R.string.app_ok, null);
        } else {
            rsvChargeInfo.setChargeTime(startTime);
            rsvChargeInfo.setChargeTimeSection(startSection);
            rsvChargeInfo.setChargeFinish(endTime);
            rsvChargeInfo.setChargeFinishSection(endSection);

            // "0" is written only when neither box is checked, and priority wins the check order.
            String cheapCharge = "0";
            if(priorityCheckBox.isChecked()) {
                cheapCharge = "1";
            } else if(onlyCheckBox.isChecked()) {
                cheapCharge = "2";
            }
            // The charge day is always written as "0" for this schedule.
            rsvChargeInfo.setChargeDay("0");

            // The stored list is replaced by a one-element list, so any reservation entries after
            // the first are discarded.
            List<SDMReservChargeInfo> newRsvChargeInfoList = new ArrayList<>();
            newRsvChargeInfoList.add(rsvChargeInfo);
            statusCharge.setReservChargeInfo(newRsvChargeInfoList);
            statusCharge.setCheapCharge(cheapCharge);
            SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);

            // The screen closes only after a successful save; both error paths keep it open.
            finish();
        }
    }
}

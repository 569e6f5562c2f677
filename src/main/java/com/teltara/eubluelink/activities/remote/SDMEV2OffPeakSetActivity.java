/*
 * Edits the off-peak charging window for weekdays and weekends and stores it in the shared
 * charge-status object from SDMAppDataUtil. showCurrentSchedule fills four start and end fields
 * from the stored entries, and each picker click replaces one time and section pair. The Clear
 * action and the save action both rebuild a weekday entry (chargeDay "0") and a weekend entry
 * (chargeDay "1"), merge them into the stored list and finish the screen. Saving turns a "0"
 * cheap-charge flag into "1", while Clear writes a fixed default window and sets the flag to "0",
 * which makes the next visit show every field as N/A.
 */
package com.teltara.eubluelink.activities.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.TimeSelectListener;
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

public class SDMEV2OffPeakSetActivity extends SDMBaseActivity {
    private TextView weekdaysStartView, weekdaysEndView, weekendsStartView, weekendsEndView, clearView;

    /**
     * Four-character times for each window edge; each one is null until it is read from the stored
     * schedule or picked.
     */
    private String weekdaysStartTime, weekdaysEndTime, weekendsStartTime, weekendsEndTime;
    /**
     * Sections paired with the times above; they are passed with them to formatTimeWithAmPm and
     * the picker.
     */
    private int weekdaysStartSection, weekdaysEndSection, weekendsStartSection, weekendsEndSection;

    private void initViews() {
        initToolbar();
        weekdaysStartView = (TextView) findViewById(R.id.id_weekdays_start_textview);
        weekdaysEndView = (TextView) findViewById(R.id.id_weekdays_end_textview);
        weekendsStartView = (TextView) findViewById(R.id.id_weekends_start_textview);
        weekendsEndView = (TextView) findViewById(R.id.id_weekends_end_textview);
        clearView = (TextView) findViewById(R.id.id_clear_textview);
        // The schedule is shown before the listeners are bound, so the pickers open on the stored
        // values.
        showCurrentSchedule();
        bindListeners();
    }

    private void initToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_off_peak_schedule));
        setRightText(true, getResources().getString(R.string.app_save));
    }

    private void bindListeners() {
        RxView.clicks(weekdaysStartView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Each picker is seeded with its current time and section; on selection,
                        // both fields are replaced and the picker's formatted text is shown, so
                        // the view no longer reads N/A.
                        SDMWheelPickerView.showTimePicker(SDMEV2OffPeakSetActivity.this, weekdaysStartTime, weekdaysStartSection, new TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String time, int timeSection, String timeText) {
                                SDMEV2OffPeakSetActivity.this.weekdaysStartTime = time;
                                SDMEV2OffPeakSetActivity.this.weekdaysStartSection = timeSection;
                                weekdaysStartView.setText(timeText);
                            }
                        });
                    }
                });
        RxView.clicks(weekdaysEndView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The weekday end picker works like the start picker, and on save its pair
                        // is compared with the start pair to reject an empty window.
                        SDMWheelPickerView.showTimePicker(SDMEV2OffPeakSetActivity.this, weekdaysEndTime, weekdaysEndSection, new TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String time, int timeSection, String timeText) {
                                SDMEV2OffPeakSetActivity.this.weekdaysEndTime = time;
                                SDMEV2OffPeakSetActivity.this.weekdaysEndSection = timeSection;
                                weekdaysEndView.setText(timeText);
                            }
                        });
                    }
                });
        RxView.clicks(weekendsStartView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Weekend pickers follow the same pattern and fill the chargeDay "1" entry
                        // on save.
                        SDMWheelPickerView.showTimePicker(SDMEV2OffPeakSetActivity.this, weekendsStartTime, weekendsStartSection, new TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String time, int timeSection, String timeText) {
                                SDMEV2OffPeakSetActivity.this.weekendsStartTime = time;
                                SDMEV2OffPeakSetActivity.this.weekendsStartSection = timeSection;
                                weekendsStartView.setText(timeText);
                            }
                        });
                    }
                });
        RxView.clicks(weekendsEndView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        SDMWheelPickerView.showTimePicker(SDMEV2OffPeakSetActivity.this, weekendsEndTime, weekendsEndSection, new TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String time, int timeSection, String timeText) {
                                SDMEV2OffPeakSetActivity.this.weekendsEndTime = time;
                                SDMEV2OffPeakSetActivity.this.weekendsEndSection = timeSection;
                                weekendsEndView.setText(timeText);
                            }
                        });
                    }
                });
        // Clear saves at once without the validation in onRightClick and then closes the screen.
        RxView.clicks(clearView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The shared status object is changed in place and then stored again
                        // below.
                        SDMPollEV2StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getStatusCharge();
                        List<SDMReservChargeInfo> data = statusCharge.getReservChargeInfo();

                        // Both default entries use "0710" for start and finish with section 1, so
                        // start and finish are equal.
                        SDMReservChargeInfo weekday = new SDMReservChargeInfo();
                        weekday.setChargeDay("0");
                        weekday.setChargeTime("0710");
                        weekday.setChargeTimeSection(1);
                        weekday.setChargeFinish("0710");
                        weekday.setChargeFinishSection(1);

                        SDMReservChargeInfo weekend = new SDMReservChargeInfo();
                        weekend.setChargeDay("1");
                        weekend.setChargeTime("0710");
                        weekend.setChargeTimeSection(1);
                        weekend.setChargeFinish("0710");
                        weekend.setChargeFinishSection(1);

                        // A null list is replaced with a new one, which is why setReservChargeInfo
                        // is called afterwards: it attaches the new list to the status object.
                        if (data == null || data.size() == 0) {
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            data.add(0, weekday);
                            data.add(1, weekend);
                        } else {
                            if (data.size() == 1) {
                                // Tracing a single weekend entry: add(0, weekend) gives [weekend,
                                // old], then set(1, weekday) gives [weekend, weekday]. A single
                                // weekday entry ends as [weekday, weekend].
                                if (!data.get(0).getChargeDay().equals("0")) { // single weekend entry
                                    data.add(0, weekend);
                                    data.set(1, weekday);
                                } else { // single weekday entry
                                    data.set(0, weekday);
                                    data.add(1, weekend);
                                }
                            } else {
                                // With two or more entries, the first two positions are
                                // overwritten as weekday then weekend, and any further entries are
                                // left as they are.
                                data.set(0, weekday);
                                data.set(1, weekend);
                            }
                        }
                        statusCharge.setReservChargeInfo(data);
                        // Setting the flag to "0" makes showCurrentSchedule return early on the
                        // next visit, so every field reads N/A.
                        statusCharge.setCheapCharge("0");
                        SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);
                        SDMEV2OffPeakSetActivity.this.finish();
                    }
                });
    }

    private void showCurrentSchedule() {
        // Every field starts as N/A, and that text is what onRightClick checks to decide whether a
        // value is missing.
        weekdaysStartView.setText(getResources().getString(R.string.app_NA));
        weekdaysEndView.setText(getResources().getString(R.string.app_NA));
        weekendsStartView.setText(getResources().getString(R.string.app_NA));
        weekendsEndView.setText(getResources().getString(R.string.app_NA));
        SDMPollEV2StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getStatusCharge();
        List<SDMReservChargeInfo> data = statusCharge.getReservChargeInfo();
        // With no entries or a "0" cheap-charge flag, the fields stay N/A and the time fields stay
        // null, so saving is refused until all four are picked.
        if (data == null || data.size() <= 0 || statusCharge.getCheapCharge().equals("0")) return;
        for (SDMReservChargeInfo info : data) {
            // Entries are matched by chargeDay, not by position: only "1" counts as weekend and
            // any other value fills the weekday fields, and when an entry is repeated the last one
            // wins.
            if (info.getChargeDay().equals("1")) { // weekend
                weekendsStartTime = info.getChargeTime();
                weekendsStartSection = info.getChargeTimeSection();
                weekendsEndTime = info.getChargeFinish();
                weekendsEndSection = info.getChargeFinishSection();
            } else { // weekday
                weekdaysStartTime = info.getChargeTime();
                weekdaysStartSection = info.getChargeTimeSection();
                weekdaysEndTime = info.getChargeFinish();
                weekdaysEndSection = info.getChargeFinishSection();
            }
        }
        // Each edge is formatted only when its time has four characters; otherwise that field
        // keeps the N/A text.
        if (!TextUtils.isEmpty(weekdaysStartTime) && weekdaysStartTime.length() == 4) {
            String ret = TimeFormatHelper.formatTimeWithAmPm(this, weekdaysStartTime, weekdaysStartSection);
            weekdaysStartView.setText(ret);
        }
        if (!TextUtils.isEmpty(weekdaysEndTime) && weekdaysEndTime.length() == 4) {
            String ret = TimeFormatHelper.formatTimeWithAmPm(this, weekdaysEndTime, weekdaysEndSection);
            weekdaysEndView.setText(ret);
        }
        if (!TextUtils.isEmpty(weekendsStartTime) && weekendsStartTime.length() == 4) {
            String ret = TimeFormatHelper.formatTimeWithAmPm(this, weekendsStartTime, weekendsStartSection);
            weekendsStartView.setText(ret);
        }
        if (!TextUtils.isEmpty(weekendsEndTime) && weekendsEndTime.length() == 4) {
            String ret = TimeFormatHelper.formatTimeWithAmPm(this, weekendsEndTime, weekendsEndSection);
            weekendsEndView.setText(ret);
        }
    }

    /**
     * ***********************************************************************************************
     * Basic Activity Hook
     * ***********************************************************************************************
     */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_ev2_offpeak_set);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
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
            // On a rooted device the user can only close the app
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finishAffinity();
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
        // Validation reads the displayed text, so a field still showing the N/A string blocks
        // saving even if a time field holds a value.
        String weekdaysStart = weekdaysStartView.getText().toString();
        String weekdaysEnd = weekdaysEndView.getText().toString();
        String weekendsStart = weekendsStartView.getText().toString();
        String weekendsEnd = weekendsEndView.getText().toString();
        String noValue = getResources().getString(R.string.app_NA);
        if (weekdaysStart.equals(noValue) || weekdaysEnd.equals(noValue) || weekendsStart.equals(noValue) || weekendsEnd.equals(noValue)) {
            ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_offpeak_novalue_error), R.string.app_ok, null);
            return;
        }
        // A window whose start and end match in both time and section is rejected, for example
        // 0710 with section 1 to 0710 with section 1.
        if ((weekdaysStartTime.equals(weekdaysEndTime) && weekdaysStartSection == weekdaysEndSection) ||
                (weekendsStartTime.equals(weekendsEndTime) && weekendsStartSection == weekendsEndSection)) {
            ErrorDialogHelper.showDialogWithResId(this, null, getResources().getString(R.string.app_offpeak_samevalue_error), R.string.app_ok, null);
            return;
        }
        SDMPollEV2StatusChargeResponse statusCharge = SDMAppDataUtil.getInstance().getStatusCharge();
        List<SDMReservChargeInfo> data = statusCharge.getReservChargeInfo();

        // New entries are built from the picked values, with chargeDay "0" for weekdays and "1"
        // for weekends.
        SDMReservChargeInfo weekday = new SDMReservChargeInfo();
        weekday.setChargeDay("0");
        weekday.setChargeTime(weekdaysStartTime);
        weekday.setChargeTimeSection(weekdaysStartSection);
        weekday.setChargeFinish(weekdaysEndTime);
        weekday.setChargeFinishSection(weekdaysEndSection);

        SDMReservChargeInfo weekend = new SDMReservChargeInfo();
        weekend.setChargeDay("1");
        weekend.setChargeTime(weekendsStartTime);
        weekend.setChargeTimeSection(weekendsStartSection);
        weekend.setChargeFinish(weekendsEndTime);
        weekend.setChargeFinishSection(weekendsEndSection);

        // The merge matches the one in Clear, so the same list layouts come out, for example
        // [weekend, weekday] when the only stored entry is not a weekday entry.
        if (data == null || data.size() == 0) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.add(0, weekday);
            data.add(1, weekend);
        } else {
            if (data.size() == 1) {
                if (!data.get(0).getChargeDay().equals("0")) { // single weekend entry
                    data.add(0, weekend);
                    data.set(1, weekday);
                } else { // single weekday entry
                    data.set(0, weekday);
                    data.add(1, weekend);
                }
            } else {
                data.set(0, weekday);
                data.set(1, weekend);
            }
        }
        statusCharge.setReservChargeInfo(data);
        // The flag is changed only from "0" to "1", and any other value already stored is kept.
        if (statusCharge.getCheapCharge().equals("0"))
            statusCharge.setCheapCharge("1");
        // The status object is stored back before finishing, so other screens read the new window.
        SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);
        SDMEV2OffPeakSetActivity.this.finish();
    }
}

/*
 * Shows and edits an electric vehicle's departure, off-peak charging and climate schedule, held in
 * the shared SDMAppDataUtil status-charge object. reloadStatus pulls that object into statusCharge
 * and works out the next departure from the climate reservations. It sets departureEnabled, writes
 * the object back, then renders through updateDeparture, which calls updateCharge and
 * updateClimate. The charge and climate switches write chargeMode and the per-reservation climate
 * flags straight into the same shared object. The set layouts open editor activities;
 * handleActivityResult reloads when they return. The submit button sends the shared object with a
 * PIN through SDMRemoteViewModel.
 */
package com.teltara.eubluelink.fragments.remote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.remote.SDMEV4ClimateSetActivity;
import com.teltara.eubluelink.activities.remote.SDMEV4OffPeakSetActivity;
import com.teltara.eubluelink.activities.remote.SDMEV4StartDrivingActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.SDMImageTextView;
import com.teltara.eubluelink.constants.ActionType;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMDepartureTime;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.models.remote.SDMReservChargeInfo;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.HvacTemperatureFormatter;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.util.TimeFormatHelper;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Listens for clicks only from the close and submit ripple buttons; the three set layouts and both
 * switches are wired separately through RxView and the listener fields.
 */
public class ScheduleFragment extends BaseFragment implements View.OnClickListener{

    private TextView departureDateView;
    private TextView departureTimeView;
    private TextView departureWeekView;
    private TextView chargeOffView;
    private LinearLayout departureSetLayout;

    private TextView offPeakLabel;
    private TextView offPeakTimeView;
    private TextView offPeakStatusView;
    private Switch chargeStatusSwitch;
    private LinearLayout chargeSetLayout;

    private TextView climateTemperatureView;
    private SDMImageTextView climateStatusImage;
    private LinearLayout climateSetLayout;
    private Switch climateStatusSwitch;

    /**
     * Working reference to the shared status-charge object, assigned in reloadStatus before any
     * rendering; every switch change is pushed back with setStatusCharge so the editor activities
     * and the submit request see it.
     */
    private SDMPollEV2StatusChargeResponse statusCharge;
    /**
     * Kept so isProgressRequired can close an open PIN popup instead of closing the whole screen.
     */
    private PinPopupWindow reservationDialog;
    /**
     * Receives SDM_CLOSE_ACTION; comes from the constructor or, failing that, from a host activity
     * in onAttach.
     */
    private BaseFragment.ResultListener2 callback;
    /**
     * True only while at least one climate reservation has reservSet, recomputed by reloadStatus;
     * when false, the charge and climate switches and set layouts show a "no departure" dialog
     * instead of acting.
     */
    private boolean departureEnabled = true;

    public ScheduleFragment() {
    }

    /**
     * When Android recreates a fragment, it uses the no-argument constructor, so onAttach is the
     * fallback that fills callback from the host activity.
     */
    public ScheduleFragment(ResultListener2 callback) {
        this.callback = callback;
    }

    public static ScheduleFragment newInstance(ResultListener2 callback) {
        ScheduleFragment fragment = new ScheduleFragment(callback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        departureDateView = (TextView) view.findViewById(R.id.id_departure_date_textview);
        departureTimeView = (TextView) view.findViewById(R.id.id_departure_time_textview);
        departureWeekView = (TextView) view.findViewById(R.id.id_departure_week_textview);
        chargeOffView = (TextView) view.findViewById(R.id.id_charge_off_textview);
        departureSetLayout = (LinearLayout) view.findViewById(R.id.id_departure_set_layout);

        offPeakLabel = (TextView)view.findViewById(R.id.id_offpeak_lable);
        offPeakTimeView = (TextView)view.findViewById(R.id.id_offpeak_time_textview);
        offPeakStatusView = (TextView)view.findViewById(R.id.id_offpeak_status_textview);
        chargeStatusSwitch = (Switch)view.findViewById(R.id.id_charge_status_switch);
        chargeSetLayout = (LinearLayout) view.findViewById(R.id.id_charge_set_layout);

        climateTemperatureView = (TextView)view.findViewById(R.id.id_climate_tempature_textview);
        climateStatusImage = (SDMImageTextView)view.findViewById(R.id.id_climate_status_image);
        climateSetLayout = (LinearLayout) view.findViewById(R.id.id_climate_set_layout);
        climateStatusSwitch = (Switch)view.findViewById(R.id.id_climate_status_switch);

        // Close and submit go through a debounced ripple listener that ends in onClick, so rapid
        // taps do not open the PIN popup twice.
        RippleView closeBtn = (RippleView) view.findViewById(R.id.id_close_image);
        RippleClickHelper.setDebouncedClickListener(closeBtn, this);
        RippleView submitBtn = (RippleView) view.findViewById(R.id.id_submit_text);
        RippleClickHelper.setDebouncedClickListener(submitBtn, this);
        // Clears any touch listener on the defrost indicator, so it only displays state and the
        // climate set layout handles taps.
        climateStatusImage.setOnTouchListener(null);
        // In the PHEV and PHEV2 app modes the target-temperature card is removed from layout with
        // GONE, not just hidden.
        String appMode = SDMAppDataUtil.getInstance().getAppMode();
        if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
            view.findViewById(R.id.target_temperature_cardView).setVisibility(View.GONE);
        }
        // Click bindings come before reloadStatus; reloadStatus renders and re-attaches the switch
        // listeners itself.
        bindClicks();
        reloadStatus();
    }

    /**
     * On API 23 and above, uses the Theme-taking getColor with a null theme; older releases only
     * have the single-argument form.
     */
    private void setTextColorRes(TextView textView, int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(getResources().getColor(res, null));
        }else{
            textView.setTextColor(getResources().getColor(res));
        }
    }

    /**
     * Opens an editor with the current shared status charge as the "statusCharge" extra and
     * request code 109; when it finishes, handleActivityResult calls reloadStatus so edits made
     * there show up.
     */
    private void launchActivity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.putExtra("statusCharge", SDMAppDataUtil.getInstance().getStatusCharge());
        startActivityForResult(intent, 109);
    }
    /**
     * Handles three cases. With no departure set, it shows a dialog, and confirming flips the
     * switch back to its earlier state. Turning on while the off-peak text is still the
     * placeholder pair written by setDefaultOffPeak or setOffPeakFallback shows a dialog, and
     * confirming forces it off. Otherwise it writes chargeMode. Until a dialog is confirmed the
     * switch keeps its new visual state, and onCancel leaves it so.
     */
    private CompoundButton.OnCheckedChangeListener chargeSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            if (!departureEnabled) {
                ErrorDialogHelper.showDialogWithResId(getActivity(), null, getResources().getString(R.string.app_ev4_no_departure_pop), R.string.app_ok, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The listener is removed around the programmatic setChecked so the revert
                        // does not re-enter this listener and open the dialog again.
                        chargeStatusSwitch.setOnCheckedChangeListener(null);
                        chargeStatusSwitch.setChecked(!isChecked);
                        chargeStatusSwitch.setOnCheckedChangeListener(chargeSwitchListener);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else if (isChecked && offPeakTimeView.getText().equals(getResources().getString(R.string.app_schedule_default_time) + " - " + getResources().getString(R.string.app_schedule_default_time))) {
                ErrorDialogHelper.showDialogWithResId(getActivity(), null, getResources().getString(R.string.app_ev4_offpeak_switch_pop), R.string.app_ok, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        //切换回，继续设置
                        chargeStatusSwitch.setOnCheckedChangeListener(null);
                        // Forced to false rather than reverted, because this branch is reached
                        // only when the user tried to switch on.
                        chargeStatusSwitch.setChecked(false);
                        chargeStatusSwitch.setOnCheckedChangeListener(chargeSwitchListener);

                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }else if (isChecked) {
                // enableCharge and disableCharge also set chargeMode to "1" or "0" and save the
                // shared object, so the toggle itself is the change that submit later sends.
                enableCharge();
            } else {
                disableCharge();
            }
        }
    };

    /**
     * Mirrors chargeSwitchListener for climate. Its placeholder check compares against the dash
     * text written by setClimateDashes, so changing that format would break this test.
     */
    private CompoundButton.OnCheckedChangeListener climateSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            if (!departureEnabled) {
                ErrorDialogHelper.showDialogWithResId(getActivity(), null, getResources().getString(R.string.app_ev4_no_departure_pop), R.string.app_ok, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Detach, set, reattach, so restoring the old state does not fire this
                        // listener a second time.
                        climateStatusSwitch.setOnCheckedChangeListener(null);
                        climateStatusSwitch.setChecked(!isChecked);
                        climateStatusSwitch.setOnCheckedChangeListener(climateSwitchListener);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else if (isChecked && climateTemperatureView.getText().equals("- -" + getResources().getString(R.string.app_degree))) {
                ErrorDialogHelper.showDialogWithResId(getActivity(), null, getResources().getString(R.string.app_ev4_climate_switch_pop), R.string.app_ok, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        climateStatusSwitch.setOnCheckedChangeListener(null);
                        climateStatusSwitch.setChecked(false);
                        climateStatusSwitch.setOnCheckedChangeListener(climateSwitchListener);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else{
                // Color changes come first; the data update below runs in this branch only, so a
                // rejected toggle never touches the stored reservations.
                if (isChecked) {
                    enableClimate();
                } else {
                    disableClimate();
                }

                //用页面编辑的开关状态更新所有预约空调数据
                List<SDMReservHvaceInfo> t = statusCharge.getReservHvaceInfo();
                // One switch stands for all days: every climate reservation gets the same
                // climateSet flag, then the list is saved back to the shared store.
                for (SDMReservHvaceInfo r: t) {
                    r.setClimateSet(isChecked);
                }
                statusCharge.setReservHvaceInfo(t);
                SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);
            }
        }
    };

    /**
     * Renders climate from the first list entry only, whatever its reservSet value. A null or
     * empty list falls to setClimateUnavailable. The defrost indicator is hidden whenever the
     * temperature text is the dash placeholder.
     */
    private void updateClimate(List<SDMReservHvaceInfo> list) {
        if (list != null && list.size() > 0) {
            SDMReservHvaceInfo calendar = list.get(0);
            boolean isOpen = calendar.isClimateSet();//打开
            // Listener detached while syncing the switch to stored data, so rendering does not
            // trigger dialogs or rewrite every reservation's climateSet.
            climateStatusSwitch.setOnCheckedChangeListener(null);
            if (isOpen) {
                climateStatusSwitch.setChecked(true);
            } else {
                climateStatusSwitch.setChecked(false);
            }
            climateStatusSwitch.setOnCheckedChangeListener(climateSwitchListener);
            // Colors follow the switch after it is synced; enableClimate picks its defrost icon
            // from statusCharge's first climate entry, not from this list.
            if (climateStatusSwitch.isChecked()) {
                enableClimate();
            } else {
                disableClimate();
            }

            String temperature = calendar.getAirTemp();
            int type = calendar.getHvacTempType();
            if (!TextUtils.isEmpty(temperature)) {
                // If the value contains an H in either case, its last character is dropped before
                // formatting; for example "21H" becomes "21".
                if (temperature.toUpperCase().contains("H")) {
                    temperature = temperature.substring(0, temperature.length() - 1);
                }
                temperature = HvacTemperatureFormatter.formatTemperature(getActivity(), type, temperature, true);
                climateTemperatureView.setText(temperature);
            } else {
                setClimateDashes();
            }
            // The defrost text follows isDefrost alone, but the highlighted icon needs both
            // defrost and climateSet, so defrost on with climate off shows the unselected icon.
            if (calendar.isDefrost()) {
                climateStatusImage.setText(getResources().getString(R.string.app_defrost_on));
                if (calendar.isClimateSet()) {
                    climateStatusImage.setImageView(R.mipmap.ic_schedule_defrost_selected);
                } else {
                    climateStatusImage.setImageView(R.mipmap.ic_schedule_defrost_unselected);
                }
            } else {
                climateStatusImage.setText(getResources().getString(R.string.app_defrost_off));
                climateStatusImage.setImageView(R.mipmap.ic_schedule_defrost_unselected);
            }
        } else {
            setClimateUnavailable();
        }
        // INVISIBLE rather than GONE keeps the indicator's space in the layout when the
        // temperature shows dashes, including the unavailable case.
        climateStatusImage.setVisibility(climateTemperatureView.getText().equals("- -" + getResources().getString(R.string.app_degree)) ? View.INVISIBLE : View.VISIBLE);


    }

    /**
     * Each set layout is throttled with throttleFirst: the first click in any one-second window
     * passes and the rest are dropped, so an editor cannot be launched twice. The departure layout
     * always opens; charge and climate are gated by departureEnabled.
     */
    private void bindClicks() {
            RxView.clicks(departureSetLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            launchActivity(SDMEV4StartDrivingActivity.class);
                        }
                    });
            RxView.clicks(chargeSetLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The dialog here has no listener; there is no switch to revert, only
                            // the launch is skipped.
                            if (!departureEnabled) {
                                ErrorDialogHelper.showDialogWithResId(getActivity(), null, getResources().getString(R.string.app_ev4_no_departure_pop), R.string.app_ok, null);
                            }else {
                                launchActivity(SDMEV4OffPeakSetActivity.class);
                            }
                        }
                    });
            RxView.clicks(climateSetLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (!departureEnabled) {
                                ErrorDialogHelper.showDialogWithResId(getActivity(), null, getResources().getString(R.string.app_ev4_no_departure_pop), R.string.app_ok, null);
                            } else {
                                launchActivity(SDMEV4ClimateSetActivity.class);
                            }
                        }
                    });

    }
    /**
     * Renders the departure card, then charge and climate. The charge-off notice shows unless at
     * least one reservation has reservSet.
     */
    private void updateDeparture() {
        List<SDMReservHvaceInfo> lists = new ArrayList<SDMReservHvaceInfo>();
        boolean enable = false;
        if (statusCharge != null) {
            lists = statusCharge.getReservHvaceInfo();
            // The departure time must be exactly four characters, such as "0730", to be formatted
            // with its AM/PM section; anything else shows the default time text.
            if (lists != null && lists.size() > 0) {
                for (SDMReservHvaceInfo r : lists) {
                    if (r.isReservSet()) {
                        enable = true;//只要有一天设置了就有departure time
                    }
                }
            }
        }
        // When statusCharge is null, lists stays an empty ArrayList, so updateClimate takes its
        // unavailable branch.
        chargeOffView.setVisibility(enable?View.GONE:View.VISIBLE);
        if (statusCharge != null) {
            departureDateView.setText(TextUtils.isEmpty(statusCharge.getNextDepartureDate())?getResources().getString(R.string.app_schedule_default_date): TimeFormatHelper.formatLongDate(statusCharge.getNextDepartureDate()));
            String depatureTime = statusCharge.getNextDepartureTime();
            Integer section = statusCharge.getNextDepartureTimeSection();
            if (!TextUtils.isEmpty(depatureTime) && depatureTime.length() == 4) {
                depatureTime = TimeFormatHelper.formatTimeWithAmPm(getActivity(), depatureTime, section);
                departureTimeView.setText(depatureTime);
            } else {
                departureTimeView.setText(getResources().getString(R.string.app_schedule_default_time));
            }
            // The null check is on getNextDepartureDay, but the abbreviation itself is derived
            // from the next departure date.
            departureWeekView.setText(statusCharge.getNextDepartureDay()==null?getResources().getString(R.string.app_schedule_default_week):TimeFormatHelper.getWeekdayAbbrev(statusCharge.getNextDepartureDate()));
        } else {
            setDefaultDeparture();
        }

        //update charge
        updateCharge();
        // Receives the full climate list, not only the reserved entries that reloadStatus used to
        // find the departure.
        updateClimate(lists);
    }



    /**
     * Syncs the charge switch, then shows the first charge entry's off-peak window by cheapCharge.
     * Empty or "0" gives the placeholder range. With both times four characters long it shows the
     * range, plus "off peak only" for "2", "priority" for "1", and no label otherwise.
     */
    private void updateCharge() {
        List<SDMReservChargeInfo> list = statusCharge.getReservChargeInfo();
        if (list != null && list.size() > 0) {
            offPeakLabel.setVisibility(View.VISIBLE);
            chargeStatusSwitch.setOnCheckedChangeListener(null);
            // && binds tighter than ||, so the switch is off when chargeMode is "0" or, whatever
            // the mode, when no climate reservation is set.
            if (!TextUtils.isEmpty(statusCharge.getChargeMode()) && statusCharge.getChargeMode().equals("0") || !hasReservedHvac()) {
                //chargeMode为0或没有预约时，关闭switch
                chargeStatusSwitch.setChecked(false);
            } else {
                chargeStatusSwitch.setChecked(true);
            }
            chargeStatusSwitch.setOnCheckedChangeListener(chargeSwitchListener);
            // Rendering can change stored data: with chargeMode "1" but no reservation set, the
            // switch is forced off and disableCharge writes "0" to the shared store.
            if (chargeStatusSwitch.isChecked()) {
                enableCharge();
            } else {
                disableCharge();
            }

            // chargeTime is the start and chargeFinish the end; each has its own time section
            // passed to the AM/PM formatter.
            SDMReservChargeInfo calendar = list.get(0);
            //chargeTime 开始时间
            //chargeFinish 终止时间
            String timeStart = calendar.getChargeTime();
            int tStart = calendar.getChargeTimeSection();
            String timeEnd = calendar.getChargeFinish();
            int tEnd = calendar.getChargeFinishSection();
            //cheapCharge 如果为0，时间显示-- (Default)，String
            //cheapCharge 如果为1，时间显示先开始优先，String
            //cheapCharge 如果为2，off peak only，String

            if (TextUtils.isEmpty(statusCharge.getCheapCharge()) || statusCharge.getCheapCharge().equals("0")) {//如果为0，时间显示-- (Default)，String
                // Returns early so the fallback below does not overwrite the placeholder with a
                // status label.
                setDefaultOffPeak();
                return;
            } else if (!TextUtils.isEmpty(timeStart) && !TextUtils.isEmpty(timeEnd) && timeStart.length() == 4 && timeEnd.length() == 4) {
                // Example: start "2300" and end "0600" with their sections give a text like "11:00
                // PM - 06:00 AM", depending on TimeFormatHelper.
                offPeakTimeView.setVisibility(View.VISIBLE);
                String start = TimeFormatHelper.formatTimeWithAmPm(getActivity(), timeStart, tStart);
                String end = TimeFormatHelper.formatTimeWithAmPm(getActivity(), timeEnd, tEnd);
                offPeakTimeView.setText(start + " - " + end);
                offPeakStatusView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(statusCharge.getCheapCharge()) && statusCharge.getCheapCharge().equals("2")) {//如果为2，off peak only，String
                    offPeakStatusView.setText(getResources().getString(R.string.app_off_peak_only));
                } else if (!TextUtils.isEmpty(statusCharge.getCheapCharge()) && statusCharge.getCheapCharge().equals("1")) {//如果为1，时间显示先开始优先，String
                    offPeakStatusView.setText(getResources().getString(R.string.app_off_peak_priority));
                } else {
                    offPeakStatusView.setVisibility(View.INVISIBLE); //不显示，能够对齐显示
                }
                return;
            }
        }

        // Reached when the charge list is null or empty, or cheapCharge is set but a start or end
        // time is empty or not four characters long.
        setOffPeakFallback();
    }

    /**
     * False when statusCharge is null; otherwise true as soon as any entry has reservSet. The loop
     * keeps going after a match, but the result does not change.
     */
    private boolean hasReservedHvac() {
        if (statusCharge == null) return false;
        List<SDMReservHvaceInfo> hvacInfos = statusCharge.getReservHvaceInfo();
        boolean hasReserved = false;
        for (SDMReservHvaceInfo r: hvacInfos) {
            if (r.isReservSet()) {
                hasReserved = true;
            }
        }
        return hasReserved;
    }

    /**
     * Placeholder date, time and weekday strings from resources, used when there is no status
     * charge.
     */
    private void setDefaultDeparture(){
        departureDateView.setText(getResources().getString(R.string.app_schedule_default_date));
        departureTimeView.setText(getResources().getString(R.string.app_schedule_default_time));
        departureWeekView.setText(getResources().getString(R.string.app_schedule_default_week));
    }

    /**
     * Writes the exact placeholder text that chargeSwitchListener compares against to block
     * switching on; it must stay identical to the text built there.
     */
    private void setDefaultOffPeak() {
        offPeakLabel.setVisibility(View.VISIBLE);
        offPeakTimeView.setVisibility(View.VISIBLE);
        offPeakStatusView.setVisibility(View.INVISIBLE);
        offPeakTimeView.setText(getResources().getString(R.string.app_schedule_default_time) + " - " + getResources().getString(R.string.app_schedule_default_time)); //默认空
    }

    /**
     * Same placeholder time range as setDefaultOffPeak, but the status label still follows
     * cheapCharge, since only the times were unusable.
     */
    private void setOffPeakFallback() {
        offPeakLabel.setVisibility(View.VISIBLE);
        offPeakTimeView.setVisibility(View.VISIBLE);
        offPeakStatusView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(statusCharge.getCheapCharge()) && statusCharge.getCheapCharge().equals("2")) {//如果为2，off peak only，String
            offPeakStatusView.setText(getResources().getString(R.string.app_off_peak_only));
        } else if (!TextUtils.isEmpty(statusCharge.getCheapCharge()) && statusCharge.getCheapCharge().equals("1")) {//如果为1，时间显示先开始优先，String
            offPeakStatusView.setText(getResources().getString(R.string.app_off_peak_priority));
        } else {
            offPeakStatusView.setVisibility(View.INVISIBLE); //不显示，能够对齐显示
        }
        offPeakTimeView.setText(getResources().getString(R.string.app_schedule_default_time) + " - " + getResources().getString(R.string.app_schedule_default_time)); //默认空
    }

    /**
     * Dashes plus the defrost-off text and unselected icon, used when there is no climate entry to
     * show.
     */
    private void setClimateUnavailable() {
        setClimateDashes();
        climateStatusImage.setText(getResources().getString(R.string.app_defrost_off));
        climateStatusImage.setImageView(R.mipmap.ic_schedule_defrost_unselected);
    }

    /**
     * Besides the colors, it sets chargeMode to "1" and saves; showSubmitDialog reads this mode to
     * pick its success message.
     */
    private void enableCharge() {
        setTextColorRes(offPeakLabel, R.color.color8f8e94);
        setTextColorRes(offPeakTimeView, R.color.white100);
        setTextColorRes(offPeakStatusView, R.color.color8f8e94);
        statusCharge.setChargeMode("1");
        SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);
    }
    /**
     * Greys all three off-peak texts and stores chargeMode "0".
     */
    private void disableCharge() {
        setTextColorRes(offPeakLabel, R.color.color8f8e94);
        setTextColorRes(offPeakTimeView,  R.color.color8f8e94);
        setTextColorRes(offPeakStatusView, R.color.color8f8e94);
        statusCharge.setChargeMode("0");
        SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);
    }
    /**
     * The defrost icon is highlighted only if the first stored climate entry has defrost on; an
     * empty or null list keeps the unselected icon.
     */
    private void enableClimate() {
        setTextColorRes(climateTemperatureView, android.R.color.white);
        climateStatusImage.setTextColor(android.R.color.white);
        List<SDMReservHvaceInfo> regResHvaceInfo = statusCharge.getReservHvaceInfo();
        int defrostOn = R.mipmap.ic_schedule_defrost_unselected;
        if (regResHvaceInfo != null && regResHvaceInfo.size() > 0 && regResHvaceInfo.get(0).isDefrost()) {
            defrostOn = R.mipmap.ic_schedule_defrost_selected;
        }
        climateStatusImage.setImageView(defrostOn);
    }

    /**
     * Always shows the unselected defrost icon, whatever the stored defrost flag.
     */
    private void disableClimate() {
        setTextColorRes(climateTemperatureView, R.color.color8f8e94);
        climateStatusImage.setTextColor(R.color.color8f8e94);
        climateStatusImage.setImageView(R.mipmap.ic_schedule_defrost_unselected);
    }

    /**
     * This dash text is the sentinel compared in climateSwitchListener and updateClimate; both
     * build the same string to test against it.
     */
    private void setClimateDashes() {
        climateTemperatureView.setText("- -" + getResources().getString(R.string.app_degree));
    }


    /**
     * Opens the PIN popup anchored to the host's top view, so the host must be an
     * SDMRemoteHomeActivity or the cast fails. On submit it shows a cancelable progress message,
     * whose cancel unsubscribes the view model, and sends the shared status charge with the PIN.
     */
    private void showSubmitDialog() {
        reservationDialog = new PinPopupWindow(getActivity(), CarCommand.STATUSCHARGE);
        reservationDialog.show(((SDMRemoteHomeActivity) getActivity()).getTopView(), new PinPopupWindow.PinSubmitListener() {

            @Override
            public void onSubmit(final String pin, final CarCommand command) {
                final SDMRemoteViewModel vm = new SDMRemoteViewModel(ScheduleFragment.this);
                showCancelableMessage(R.string.app_submitschedule_request_dialog, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        vm.cancelSubscription();
                    }
                });

                // Sends the object in the shared store, which holds every switch and editor change
                // made on this screen.
                vm.scheduleCharge(pin, SDMAppDataUtil.getInstance().getStatusCharge(), new WeakResponseCallback<SDMRemoteResponse>(ScheduleFragment.this) {
                    @Override
                    public void onCallbackCodeError(int errCode, SDMBaseError errFull) {
                        super.onCallbackCodeError(errCode, errFull);
                        // After the base error handling, the PIN popup is opened again so the user
                        // can retry without leaving the screen.
                        showSubmitDialog();
                    }
                    @Override
                    public void onSuccess(SDMRemoteResponse data) {
                        super.onSuccess(data);
                        String message = getResources().getString(R.string.app_schedule_charge_reservation_slow);
                        String mode = SDMAppDataUtil.getInstance().getStatusCharge().getChargeMode();
                        // Any mode other than "1", including empty, uses the immediate-charge
                        // message instead of the reservation message.
                        if (TextUtils.isEmpty(mode) || !mode.equals("1")) {//chargeMode 0时，取消预约
                            message = getResources().getString(R.string.app_schedule_charge_immediate);
                        }
                        ErrorDialogHelper.showDialogWithResId(getActivity(), getResources().getString(R.string.app_set_schedule_success_msg), message, R.string.app_ok, null);
                    }
                });
            }
        });
    }


    /**
     * Builds the list of reserved climate entries, or all entries if none are reserved, and asks
     * TimeFormatHelper for the nearest departure. For example, with three entries and only the
     * second reserved, only the second is considered. The week string goes through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException. With no result, the
     * next-departure fields are cleared and the section is set to 0.
     */
    public void reloadStatus() {
        statusCharge = SDMAppDataUtil.getInstance().getStatusCharge();

        List<SDMReservHvaceInfo> list = new ArrayList<SDMReservHvaceInfo>();
        for (SDMReservHvaceInfo r: statusCharge.getReservHvaceInfo()) {
            if (r.isReservSet()) {
                list.add(r);
            }
        }
        // The fallback to all entries lets a nearest departure still be computed when nothing is
        // reserved; departureEnabled below still comes out false.
        if (list.size() <= 0) {
            for (SDMReservHvaceInfo r: statusCharge.getReservHvaceInfo()) {
                list.add(r);
            }
        }
        SDMDepartureTime nearestStatusChargeDepartureTime = TimeFormatHelper.getNearestDeparture(getActivity(), list);
        if (nearestStatusChargeDepartureTime != null) {
            statusCharge.setNextDepartureDate(nearestStatusChargeDepartureTime.getDate());
            statusCharge.setNextDepartureDay(Integer.parseInt(nearestStatusChargeDepartureTime.getWeek()));
            statusCharge.setNextDepartureTime(nearestStatusChargeDepartureTime.getTime());
            statusCharge.setNextDepartureTimeSection(nearestStatusChargeDepartureTime.getTimeSection());
        } else {
            statusCharge.setNextDepartureDate(null);
            statusCharge.setNextDepartureDay(null);
            statusCharge.setNextDepartureTime(null);
            statusCharge.setNextDepartureTimeSection(0);
        }

        // departureEnabled is set before updateDeparture, so the switch listeners, reattached
        // during rendering, see the new value.
        if (hasReservedHvac()) {
            departureEnabled = true;
        } else {
            departureEnabled = false;
        }

        // Saves the derived next-departure fields back to the shared store before rendering, so
        // the editor activities receive them.
        SDMAppDataUtil.getInstance().setStatusCharge(statusCharge);
        updateDeparture();
    }
    /**
     * Reloads on every result, whatever the request or result code, so a cancelled editor still
     * re-renders from the shared store.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);
        reloadStatus();
    }
    @Override
    public void dismissProgress() throws AppException {
        super.dismissProgress();
    }

    /**
     * Returns true only after dismissing an open PIN popup; otherwise it sends the close action,
     * if a callback exists, and returns false.
     */
    @Override
    public boolean isProgressRequired() {
        //pop窗口打开
        if (reservationDialog != null && reservationDialog.isShowing()) {
            reservationDialog.dismiss();
            return true;
        }
        //pop窗口没打开,回车键按下close
        if (callback != null) {
            callback.onAction(ActionType.SDM_CLOSE_ACTION);
        }
        return false;
    }
    /**
     * Re-renders from the shared store whenever the base class reports that loading finished.
     */
    @Override
    public void onLoadComplete() {
        reloadStatus();
    }

    /**
     * A callback passed to the constructor takes precedence; the host activity is used only when
     * none was given and it implements ResultListener2.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (callback == null && context instanceof ResultListener2) {
            callback = (ResultListener2) context;
        }
    }

    /**
     * Only the close and submit ids arrive here; anything else is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_close_image:
                if (callback != null) {
                    callback.onAction(ActionType.SDM_CLOSE_ACTION);
                }
                break;
            case R.id.id_submit_text:
                showSubmitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ev4_schedule, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}

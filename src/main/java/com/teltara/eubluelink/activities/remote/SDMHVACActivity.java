/*
 * Shows and edits the saved climate settings for the vehicle: target temperature, duration,
 * defroster, heated window and wheel toggles, seat heat and IMS choice. initSession reads the
 * launch intent and the current vehicle's option flags. initViews then wires the widgets and fills
 * them from the shared climate record in SDMAppDataUtil, with visibility driven by the vehicle
 * options and the app mode. Seek bar and checkbox listeners keep temperatureIndex and durationTime
 * current. The close button writes a fresh climate record back to SDMAppDataUtil, then either
 * finishes or, when launched as a remote command, asks for a PIN and sends a climate or engine
 * start request that reads that saved record.
 */
package com.teltara.eubluelink.activities.remote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.andexert.library.RippleView;
import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.remote.SDMHeatSheetSettingView;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.util.HvacTemperatureFormatter;
import com.teltara.eubluelink.models.auth.SDMHeating;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.data.SDMClimateInfo;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import teltara.euapi.model.auth.EUVinInfoItem;

/**
 * Implements both listener interfaces itself, so the checkboxes and seek bars registered in
 * initViews all route to onCheckedChanged and onProgressChanged, which tell their sources apart by
 * view id.
 */
public class SDMHVACActivity extends SDMBaseActivity implements OnCheckedChangeListener, OnSeekBarChangeListener {

    /**
     * Duration as a decimal string, kept equal to the duration seek bar progress plus 2; it is
     * saved into the climate record and parsed back with Integer.parseInt when the screen loads.
     */
    private String durationTime;
    /**
     * App mode string from SDMAppDataUtil; EV4 and FCEV switch the temperature range and labels to
     * the EV formatter, and several EV modes hide the duration row.
     */
    private String appMode;
    /**
     * Current temperature seek bar progress, used as an index into the formatter's labels and
     * saved as is.
     */
    private int temperatureIndex;
    /**
     * Vehicle hvacTempType option, 0 when the vehicle info or its option block is missing; passed
     * to every HvacTemperatureFormatter call to pick the count and labels.
     */
    private int tempType;

    //hvac activity view
    private CheckBox defrosterCheckBox;
    private CheckBox windowHeatedCheckBox;
    private CheckBox wheelHeatingCheckBox;
    /**
     * Stored as the climate record's always flag; checking it by hand shows a notice dialog.
     */
    private CheckBox alwaysCheckBox;
    private LinearLayout windowHeatedLayout;
    private LinearLayout windowHeatedSeparationLayout;
    private LinearLayout imsRadioLayout;
    private SeekBar temperatureSeekBar;
    private SeekBar durationSeekBar;
    private TextView degreeValueText;
    private TextView degreeText;
    private TextView durationValueText;
    private ImageView heatedMirrorIcon;
    private ImageView sideMirrorIcon;
    private ImageView wheelDefrostIcon;
    private RadioButton imsNoSettingRadio;
    private RadioButton imsOneRadio;
    private RadioButton imsTwoRadio;
    private View durationLayout;
    private View heatSeatLayout;
    private View imsLayout;

    //heat sheet activity view
    private SDMHeatSheetSettingView heatSheetView;

    /**
     * Command passed in the launch intent; it decides which request sendRemoteRequest makes and is
     * handed back to the caller in finishWithResult.
     */
    private CarCommand remoteType;
    /**
     * True when closing the screen should send a remote command rather than just finish.
     */
    private Boolean isRemote;

    /**
     * PIN popup currently shown, if any; onBackPressed dismisses it before letting back leave the
     * screen.
     */
    private PinPopupWindow dialog;

    private int selectedIndex = 0;

    /**
     * Keeps the three IMS radio buttons mutually exclusive by setting all three on each click;
     * updateImsOptions also triggers it through performClick to restore the saved choice.
     */
    private OnClickListener imsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ims_nosetting_radio_btn:
                    imsNoSettingRadio.setChecked(true);
                    imsOneRadio.setChecked(false);
                    imsTwoRadio.setChecked(false);
                    break;
                case R.id.ims_one_radio_btn:
                    imsNoSettingRadio.setChecked(false);
                    imsOneRadio.setChecked(true);
                    imsTwoRadio.setChecked(false);
                    break;
                case R.id.ims_two_radio_btn:
                    imsNoSettingRadio.setChecked(false);
                    imsOneRadio.setChecked(false);
                    imsTwoRadio.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run before initViews, since the seek bar ranges and labels read appMode and tempType. A
     * missing isRemote extra reads as false.
     */
    private void readIntentAndVehicleInfo(){
        isRemote = getIntent().getBooleanExtra("isRemote", false);
        remoteType = (CarCommand) getIntent().getSerializableExtra("remoteEnum");
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        tempType = EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null
                ? EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType() : 0;
    }

    /**
     * Binds widgets and registers listeners, then fills them in a set order: IMS options, seek bar
     * ranges, close button, seat heat row, and finally the saved climate values.
     * setupSeekBarRanges must come before loadClimateInfo, because the temperature label compares
     * the saved index with the seek bar maximum and setProgress clamps to that maximum.
     */
    public void initViews() {
        setupToolbar();
        durationLayout = findViewById(R.id.id_duration_layout);
        heatSeatLayout = findViewById(R.id.id_heat_seat_layout);
        imsLayout = findViewById(R.id.id_ims_layout);
        defrosterCheckBox = (CheckBox) findViewById(R.id.id_defroster_checkbox);
        defrosterCheckBox.setOnCheckedChangeListener(this);
        windowHeatedCheckBox = (CheckBox) findViewById(R.id.id_window_heated_checkbox);
        windowHeatedCheckBox.setOnCheckedChangeListener(this);
        wheelHeatingCheckBox = (CheckBox) findViewById(R.id.id_wheel_heation_checkbox);
        wheelHeatingCheckBox.setOnCheckedChangeListener(this);
        alwaysCheckBox = (CheckBox) findViewById(R.id.id_hvac_hint_checkbox);
        windowHeatedLayout = (LinearLayout) findViewById(R.id.id_window_heated_ll);
        windowHeatedSeparationLayout = (LinearLayout) findViewById(R.id.id_window_heated_separation_ll);
        heatedMirrorIcon = (ImageView) findViewById(R.id.id_window_heated_mirror_ig);
        sideMirrorIcon = (ImageView) findViewById(R.id.id_window_side_mirror_ig);
        wheelDefrostIcon = (ImageView) findViewById(R.id.id_window_wheel_defrost_ig);
        temperatureSeekBar = (SeekBar) findViewById(R.id.id_temperature_seekBar);
        temperatureSeekBar.setOnSeekBarChangeListener(this);
        durationSeekBar = (SeekBar) findViewById(R.id.id_duration_seekBar);
        durationSeekBar.setOnSeekBarChangeListener(this);
        degreeValueText = (TextView) findViewById(R.id.id_degree_value_tv);
        degreeText = (TextView) findViewById(R.id.id_degree_tv);
        durationValueText = (TextView) findViewById(R.id.id_duration_value_tv);
        heatSheetView = (SDMHeatSheetSettingView) findViewById(R.id.id_heat_sheet_view);
        imsRadioLayout = (LinearLayout) findViewById(R.id.ims_radio_layout);
        imsNoSettingRadio = (RadioButton) findViewById(R.id.ims_nosetting_radio_btn);
        imsOneRadio = (RadioButton) findViewById(R.id.ims_one_radio_btn);
        imsTwoRadio = (RadioButton) findViewById(R.id.ims_two_radio_btn);
        imsNoSettingRadio.setOnClickListener(imsClickListener);
        imsOneRadio.setOnClickListener(imsClickListener);
        imsTwoRadio.setOnClickListener(imsClickListener);
        updateImsOptions();
        setupSeekBarRanges();
        setupCloseButton();
        refreshSeatHeat();
        loadClimateInfo();
    }

    private void refreshSeatHeat(){
        updateSeatHeatLayout();
    }

    /**
     * When this row is hidden, heatSheetView.isShown() is false and saveClimateInfo stores no seat
     * info.
     */
    private void updateSeatHeatLayout(){
        heatSeatLayout.setVisibility(SDMAppDataUtil.getInstance().isAllowSeatHeat() ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the vehicle heating state to the heating icons shown. heatedMirrorIcon follows the rear
     * window flag (the last digit of the state name) and sideMirrorIcon follows the side mirror
     * flag; wheelDefrostIcon shows only for remote heat control 0. The H2 and H4 cases return
     * early so the separation layout stays visible; the other cases break to the final line, which
     * hides it.
     */
    private void updateHeatingIcons(){
        switch (getHeatingState()){
            case H0_1_1:
                heatedMirrorIcon.setVisibility(View.VISIBLE);// heating
                sideMirrorIcon.setVisibility(View.VISIBLE);//side heating
                wheelDefrostIcon.setVisibility(View.VISIBLE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                break;
            case H0_1_0:
                heatedMirrorIcon.setVisibility(View.GONE);// heating
                sideMirrorIcon.setVisibility(View.VISIBLE);//side heating
                wheelDefrostIcon.setVisibility(View.VISIBLE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                break;
            case H0_0_1:
                heatedMirrorIcon.setVisibility(View.VISIBLE);// heating
                sideMirrorIcon.setVisibility(View.GONE);//side heating
                wheelDefrostIcon.setVisibility(View.VISIBLE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                break;
            case H0_0_0:
                heatedMirrorIcon.setVisibility(View.GONE);// heating
                sideMirrorIcon.setVisibility(View.GONE);//side heating
                wheelDefrostIcon.setVisibility(View.VISIBLE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                break;
            case H2_1_1:
                heatedMirrorIcon.setVisibility(View.VISIBLE);// heating
                sideMirrorIcon.setVisibility(View.VISIBLE);//side heating
                wheelDefrostIcon.setVisibility(View.GONE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                windowHeatedSeparationLayout.setVisibility(View.VISIBLE);
                return;
            case H2_1_0:
                heatedMirrorIcon.setVisibility(View.GONE);// heating
                sideMirrorIcon.setVisibility(View.VISIBLE);//side heating
                wheelDefrostIcon.setVisibility(View.GONE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                windowHeatedSeparationLayout.setVisibility(View.VISIBLE);
                return;
            case H2_0_1:
                heatedMirrorIcon.setVisibility(View.VISIBLE);// heating
                sideMirrorIcon.setVisibility(View.GONE);//side heating
                wheelDefrostIcon.setVisibility(View.GONE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                windowHeatedSeparationLayout.setVisibility(View.VISIBLE);
                return;
            case H2_0_0:
            // H4 shares the layout of H2_0_0: the whole heated window row is hidden while the
            // separation layout stays visible.
            case H4:
                heatedMirrorIcon.setVisibility(View.GONE);// heating
                sideMirrorIcon.setVisibility(View.GONE);//side heating
                wheelDefrostIcon.setVisibility(View.GONE);//wheel heating
                windowHeatedLayout.setVisibility(View.GONE);
                windowHeatedSeparationLayout.setVisibility(View.VISIBLE);
                return;
            case H3_1_1:
                heatedMirrorIcon.setVisibility(View.VISIBLE);// heating
                sideMirrorIcon.setVisibility(View.VISIBLE);//side heating
                wheelDefrostIcon.setVisibility(View.GONE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                break;
            case H3_1_0:
                heatedMirrorIcon.setVisibility(View.GONE);// heating
                sideMirrorIcon.setVisibility(View.VISIBLE);//side heating
                wheelDefrostIcon.setVisibility(View.GONE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                break;
            case H3_0_1:
                heatedMirrorIcon.setVisibility(View.VISIBLE);// heating
                sideMirrorIcon.setVisibility(View.GONE);//side heating
                wheelDefrostIcon.setVisibility(View.GONE);//wheel heating
                windowHeatedLayout.setVisibility(View.VISIBLE);
                break;
            // Reached for NULL and H3_0_0, which hide the heated window row.
            default:
                windowHeatedLayout.setVisibility(View.GONE);
                break;
        }
        // Only the cases that break, not those that return, get here.
        windowHeatedSeparationLayout.setVisibility(View.GONE);
    }

    /**
     * State names read H<remote heat control>_<side mirror>_<rear window>; the numbered comments
     * in getHeatingState list the same triples.
     */
    private enum HeatingState{
        NULL, //no heating function on the car
        H0_1_1, //(1,1)
        H0_1_0, //(1,0)
        H0_0_1, //(0,1)
        H0_0_0, //(0,0)
        H2_1_1, //(1,1,2)
        H2_1_0, //(1,0,2)
        H2_0_1, //(0,1,2)
        H2_0_0, //(0,0,2)
        H3_1_1, //(1,1,3)
        H3_1_0, //(1,0,3)
        H3_0_1, //(0,1,3)
        H3_0_0, //(0,0,3)
        H4 //remote heat control 4
    }

    /**
     * Derives the state from the current vehicle's option strings. Only NULL comes back unless
     * heating1 equals "1" and remoteHeatControl is non-null. For control "0", "2" or "3" the
     * mirror and window flags must both be non-null and each "0" or "1"; for example control "2",
     * side mirror "1", rear window "0" gives H2_1_0. Control "4" gives H4 whatever the mirror and
     * window flags hold. Any other combination, such as a flag of "2", ends at NULL.
     */
    private HeatingState getHeatingState(){
        EUVinInfoItem euVinInfoItem = EUUserInfo.getInstance().getVinInfoItem();
        if (euVinInfoItem != null && euVinInfoItem.getOption() != null) {
            String remoteHeatControl  = euVinInfoItem.getOption().getRemoteHeatControl();
            String heatingSideMirror = euVinInfoItem.getOption().getHeatingSideMirror();
            String heatingRearWindow = euVinInfoItem.getOption().getHeatingRearWindow();
            if (euVinInfoItem.getOption().getHeating1() != null && euVinInfoItem.getOption().getHeating1().equals("1") && remoteHeatControl != null) {
                if (heatingSideMirror != null && heatingRearWindow != null && remoteHeatControl.equals("0")) {
                    if (heatingSideMirror.equals("1") && heatingRearWindow.equals("1")) {//1.(1 1)
                        return HeatingState.H0_1_1;
                    } else if (heatingSideMirror.equals("1") && heatingRearWindow.equals("0")) {//2.(1 0)
                        return HeatingState.H0_1_0;
                    } else if (heatingSideMirror.equals("0") && heatingRearWindow.equals("1")) {//3.(0 1)
                        return HeatingState.H0_0_1;
                    } else if (heatingSideMirror.equals("0") && heatingRearWindow.equals("0")) {//4.(0 0)
                        return HeatingState.H0_0_0;
                    }
                } else if (heatingSideMirror != null && heatingRearWindow != null && remoteHeatControl.equals("2")) {
                    if (heatingSideMirror.equals("1") && heatingRearWindow.equals("1")) {//5.(1 1 2)
                        return HeatingState.H2_1_1;
                    } else if (heatingSideMirror.equals("1") && heatingRearWindow.equals("0")) {//6.(1 0 2)
                        return HeatingState.H2_1_0;
                    } else if (heatingSideMirror.equals("0") && heatingRearWindow.equals("1")) {//7.(0 1 2)
                        return HeatingState.H2_0_1;
                    } else if (heatingSideMirror.equals("0") && heatingRearWindow.equals("0")) {//8.(0 0 2)
                        return HeatingState.H2_0_0;
                    }
                } else if (heatingSideMirror != null && heatingRearWindow != null && remoteHeatControl.equals("3")) {
                    if (heatingSideMirror.equals("1") && heatingRearWindow.equals("1")) {//9.(1 1 3)
                        return HeatingState.H3_1_1;
                    } else if (heatingSideMirror.equals("1") && heatingRearWindow.equals("0")) {//10.(1 0 3)
                        return HeatingState.H3_1_0;
                    } else if (heatingSideMirror.equals("0") && heatingRearWindow.equals("1")) {//11.(0 1 3)
                        return HeatingState.H3_0_1;
                    } else if (heatingSideMirror.equals("0") && heatingRearWindow.equals("0")) {//12.(0 0 3)
                        return HeatingState.H3_0_0;
                    }
                }else if(remoteHeatControl.equals("4")){
                    return HeatingState.H4;
                }
            }
        }
        return HeatingState.NULL;//no heating function on the car
    }

    /**
     * Shows the IMS row only when the vehicle's imsOption flag is non-zero and the chosen value is
     * 1, 2 or 3; any other value hides it. A saved ims of 0 means nothing was chosen, so the
     * vehicle flag is used instead; for example flag 2 with saved 0 selects the first numbered
     * radio. performClick goes through imsClickListener, so the other two buttons are cleared.
     */
    private void updateImsOptions(){
        EUVinInfoItem euVinInfoItem = EUUserInfo.getInstance().getVinInfoItem();
        if(euVinInfoItem != null && euVinInfoItem.getOption() != null){
            int imsFlag = euVinInfoItem.getOption().getImsOption();
            int imsOption = SDMAppDataUtil.getInstance().getClimateInfo().getIms();
            if(imsFlag != 0){
                imsLayout.setVisibility(View.VISIBLE);
                if(imsOption == 0){
                    imsOption = imsFlag;//no saved setting, use the vehicle option
                }
                if(imsOption == 1){
                    imsNoSettingRadio.performClick();
                    return;
                }else if(imsOption == 2){
                    imsOneRadio.performClick();
                    return;
                }else if(imsOption == 3){
                    imsTwoRadio.performClick();
                    return;
                }
            }
        }
        imsLayout.setVisibility(View.GONE);
    }

    /**
     * Duration progress runs 0 to 8, which onProgressChanged turns into 2 to 10. The duration row
     * is hidden for an empty app mode and for EV2, EV3, PSEV and EV4. Temperature progress runs
     * from 0 to the label count minus 1, using the EV count for EV4 and FCEV and the non-EV count
     * otherwise; for example a count of 17 gives a maximum of 16.
     */
    private void setupSeekBarRanges() {
        durationSeekBar.setMax(8);
        if (TextUtils.isEmpty(appMode) || appMode.equals("EV2") || appMode.equals("EV3") || appMode.equals("PSEV") || appMode.equals("EV4")) {
            durationLayout.setVisibility(View.GONE);
        } else {
            durationLayout.setVisibility(View.VISIBLE);
        }
        temperatureSeekBar.setMax(
                appMode.equals("EV4") || appMode.equals("FCEV") ?
                        HvacTemperatureFormatter.getEvTempCount(this, tempType) - 1 :
                        HvacTemperatureFormatter.getNonEvTempCount(this, tempType) - 1
        );
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_hvac_setting));
    }

    /**
     * Restores the widgets from the shared climate record in SDMAppDataUtil, after updating which
     * heating icons the vehicle supports.
     */
    private void loadClimateInfo() {
        updateHeatingIcons();
        SDMClimateInfo initData = SDMAppDataUtil.getInstance().getClimateInfo();
        temperatureIndex = initData.getTemperatureIndex();
        // setProgress clamps to the maximum set in setupSeekBarRanges and may reach
        // onProgressChanged, but the label is set explicitly below so it is also right when the
        // progress value doesn't change.
        temperatureSeekBar.setProgress(temperatureIndex);

        // EV4 and FCEV have no low or high end words; every index is shown as a formatted value
        // with the degree symbol.
        if (appMode.equals("EV4") || appMode.equals("FCEV")) {

            setDegreeText(
                    HvacTemperatureFormatter.getEvTempLabel(this, tempType, temperatureIndex),
                    true);
        } else {

            // For other modes the two ends show the low and high words without a degree symbol;
            // for example with a maximum of 16, index 0 shows low, 16 shows high and 5 shows the
            // formatter label for 5.
            if (temperatureIndex == 0) {
                setDegreeText(getResources().getString(R.string.app_temp_low), false);
            } else if (temperatureIndex == temperatureSeekBar.getMax()) {
                setDegreeText(getResources().getString(R.string.app_temp_high), false);
            } else {
                setDegreeText(
                        HvacTemperatureFormatter.getNonEvTempLabel(this, tempType, temperatureIndex),
                        true);
            }
        }

        defrosterCheckBox.setChecked(initData.isDefrost());
        alwaysCheckBox.setChecked(initData.isAlways());
        // Attached only after setChecked, so restoring a saved checked value doesn't open the
        // notice dialog.
        alwaysCheckBox.setOnCheckedChangeListener(this);

        // Decodes the first heating entry, written by saveClimateInfo, back into the two
        // checkboxes: "1" and "2" check only the window, "3" only the wheel, "4" both, and any
        // other value clears both. With no heating list the checkboxes keep their layout defaults.
        if (initData.getHeatingList() != null && !initData.getHeatingList().isEmpty()) {
            int positionIV = initData.getHeatingList().get(0).getHeating1().equals("1") ? 0 :((initData.getHeatingList().get(0).getHeating1()).equals("2") ? 1 :(
                    ((initData.getHeatingList().get(0).getHeating1()).equals("3") ? 2 :( ((initData.getHeatingList().get(0).getHeating1()).equals("4") ? 3 : -1)))));
            switch (positionIV) {
                case 0:
                    windowHeatedCheckBox.setChecked(true);
                    wheelHeatingCheckBox.setChecked(false);
                    break;
                case 1:
                    windowHeatedCheckBox.setChecked(true);
                    wheelHeatingCheckBox.setChecked(false);
                    break;
                case 2:
                    windowHeatedCheckBox.setChecked(false);
                    wheelHeatingCheckBox.setChecked(true);
                    break;
                case 3:
                    windowHeatedCheckBox.setChecked(true);
                    wheelHeatingCheckBox.setChecked(true);
                    break;
                default:
                    windowHeatedCheckBox.setChecked(false);
                    wheelHeatingCheckBox.setChecked(false);
                    break;
            }
        }
        durationTime = initData.getDurationTime();
        durationValueText.setText(durationTime);
        // The saved duration must parse as an integer; subtracting 2 undoes the offset added in
        // onProgressChanged, so "5" gives progress 3.
        durationSeekBar.setProgress(Integer.parseInt(durationTime) - 2);
    }

    /**
     * Saving must come before finishOrSend, because the remote request reads the climate record
     * back from SDMAppDataUtil rather than from the widgets.
     */
    private void setupCloseButton() {
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_close_view), new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClimateInfo();
                finishOrSend();
            }
        });
    }

    /**
     * Opens the PIN popup anchored on the duration text. On submit it shows a progress dialog and
     * sends the request chosen by the remoteType field, not the control argument; commands other
     * than STARTCLIMATE and ENGINESTART send nothing. Success refreshes the inbox count and
     * finishes with a result; a code error runs the base handling and then calls this method
     * again, replacing dialog with a new popup so the user can retry.
     */
    private void sendRemoteRequest() {
        dialog = new PinPopupWindow(this, remoteType);
        dialog.show(durationValueText, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, final CarCommand control) {
                showDialogWithResId(R.string.app_remote_request_dialog);
                // A new view model is built for each submit.
                SDMRemoteViewModel sdmRemoteViewModel = new SDMRemoteViewModel(SDMHVACActivity.this);
                switch (remoteType) {
                    case STARTCLIMATE:
                        sdmRemoteViewModel.setClimate(pin, "1", SDMAppDataUtil.getInstance().getClimateInfo(), new ActivityCallback<SDMRemoteResponse>(SDMHVACActivity.this) {
                            @Override
                            public void handleSuccess(SDMRemoteResponse data) {
                                super.handleSuccess(data);
                                refreshInboxCount();
                                finishWithResult();
                            }

                            @Override
                            public void onCallbackCodeError(int errorCode, SDMBaseError errorMsg) {
                                super.onCallbackCodeError(errorCode, errorMsg);
                                sendRemoteRequest();
                            }
                        });
                        break;
                    case ENGINESTART:
                        sdmRemoteViewModel.controlEngine(pin, "1", SDMAppDataUtil.getInstance().getClimateInfo(), new ActivityCallback<SDMRemoteResponse>(SDMHVACActivity.this) {
                            @Override
                            public void handleSuccess(SDMRemoteResponse data) {
                                super.handleSuccess(data);
                                refreshInboxCount();
                                finishWithResult();
                            }

                            @Override
                            public void onCallbackCodeError(int errorCode, SDMBaseError errorMsg) {
                                super.onCallbackCodeError(errorCode, errorMsg);
                                sendRemoteRequest();
                            }
                        });
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Hands the command back to the caller under hvacRemoteEnum with RESULT_OK; reached only after
     * a successful remote request.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("hvacRemoteEnum", remoteType);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Without the remote flag the screen closes with no result set, so the caller receives the
     * activity's default cancelled result.
     */
    private void finishOrSend() {
        if (isRemote) {
            sendRemoteRequest();
        } else {
            finish();
        }
    }


    /**
     * Temperature changes update temperatureIndex and its label by the same rules as
     * loadClimateInfo. Duration progress is shown and stored as progress plus 2; the zero check
     * yields 2 either way, so progress 0 gives 2 and progress 8 gives 10. Locale.ENGLISH keeps the
     * digits ASCII whatever the device locale is.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.id_temperature_seekBar:
                temperatureIndex = progress;
                if (appMode.equals("EV4") || appMode.equals("FCEV")) {

                    setDegreeText(
                            HvacTemperatureFormatter.getEvTempLabel(this, tempType, temperatureIndex),
                            true);
                } else if (temperatureIndex == 0) {
                    setDegreeText(getResources().getString(R.string.app_temp_low), false);
                } else if (temperatureIndex == temperatureSeekBar.getMax()) {
                    setDegreeText(getResources().getString(R.string.app_temp_high), false);
                } else {
                    setDegreeText(
                            HvacTemperatureFormatter.getNonEvTempLabel(this, tempType, temperatureIndex),
                            true);
                }
                break;
            case R.id.id_duration_seekBar:
                durationValueText.setText(String.format(Locale.ENGLISH, "%d", progress != 0 ? progress+2 : 2));
                durationTime = String.valueOf(progress != 0 ? (2+progress) : 2);
                break;
        }
    }

    /**
     * Nothing is needed at touch start or end; values are tracked in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds a fresh climate record from the widgets and replaces the shared one. heating1 is
     * encoded by vehicle state so loadClimateInfo can decode it: for H2 states both checked gives
     * "4", window only "2", wheel only "3"; H3 states use only the window ("2"); H4 uses only the
     * wheel ("3"); every other state stores "1" for a checked window. Any unmatched case stays
     * "0".
     */
    private void saveClimateInfo() {
        SDMClimateInfo newInfo = new SDMClimateInfo();
        newInfo.setDefrost(defrosterCheckBox.isChecked());
        newInfo.setAlways(alwaysCheckBox.isChecked());
        newInfo.setTemperatureIndex(temperatureIndex);
        newInfo.setDurationTime(durationTime);
        List<SDMHeating> list = new ArrayList<>();
        SDMHeating heating = new SDMHeating();
        String heating1 = "0";
        switch (getHeatingState()) {
            case H2_1_1:
            case H2_1_0:
            case H2_0_1:
            case H2_0_0:
                if (windowHeatedCheckBox.isChecked() && wheelHeatingCheckBox.isChecked()) {
                    heating1 = "4";//both
                } else if (windowHeatedCheckBox.isChecked()) {
                    heating1 = "2";//on
                } else if (wheelHeatingCheckBox.isChecked()) {
                    heating1 = "3";//wheel
                }
                break;
            case H3_1_1:
            case H3_1_0:
            case H3_0_1:
            case H3_0_0:
                if (windowHeatedCheckBox.isChecked()) {
                    heating1 = "2";//on
                }
                break;
            case H4:
                if (wheelHeatingCheckBox.isChecked()) {
                    heating1 = "3";//wheel
                }
                break;

            default:
                heating1 = windowHeatedCheckBox.isChecked() ? "1" : "0";
                break;
        }

        heating.setHeating1(heating1);
        list.add(heating);
        newInfo.setHeatingList(list);
        // isShown is false when the seat heat row or any ancestor is hidden, so seat info is
        // stored as null then.
        newInfo.setSeatInfo(heatSheetView.isShown() ? heatSheetView.getSeatHeatInfo() : null);
        // IMS is written only while the IMS row is visible; otherwise setIms is never called on
        // the new record.
        if(imsLayout.isShown()){
            newInfo.setIms(getImsValue());
        }
        SDMAppDataUtil.getInstance().setClimateInfo(newInfo);
    }

    /**
     * Only the always checkbox has an action: checking it shows a one-button notice with no
     * listener. The defroster case does nothing here; its value is read in saveClimateInfo.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.id_defroster_checkbox:

                break;
            case R.id.id_hvac_hint_checkbox:
                if (b) {
                    DialogUtil.showConfirm(this,
                            getResources().getString(R.string.app_hvac_notalways_title_msg),
                            getResources().getString(R.string.app_hvac_notalways_content_msg),
                            getResources().getString(R.string.app_ok), null, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the degree symbol's space, so the value text doesn't shift
     * when the low and high words appear.
     */
    private void setDegreeText(String text, boolean isShowDegreeSymbol) {
        if (isShowDegreeSymbol) {
            degreeText.setVisibility(View.VISIBLE);
        } else {
            degreeText.setVisibility(View.INVISIBLE);
        }
        degreeValueText.setText(text);
    }

    /**
     * Sets the layout before any findViewById call in initViews, and reads intent and vehicle info
     * before the views are filled.
     */
    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_hvac);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        readIntentAndVehicleInfo();
        initViews();
    }

    /**
     * Checks for a rooted device on each resume; confirming the notice closes this activity and
     * those below it with the same affinity through finishAffinity. Any exception from the check
     * is logged, and the screen stays open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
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

    /**
     * Back first closes an open PIN popup; only when none is showing does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the mapping used by updateImsOptions in reverse: 1 for no setting, 2 for the first, 3
     * for the second, and 0 when no radio is checked.
     */
    public int getImsValue() {
        return imsNoSettingRadio.isChecked() ? 1 :
                (imsOneRadio.isChecked() ? 2 :
                        (imsTwoRadio.isChecked() ? 3 : 0));
    }

}

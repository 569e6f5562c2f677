/*
 * Shows the vehicle's last known remote status (range, engine, charge, climate and seats, doors,
 * trunk, windows, sunroof, hood, battery and lamps) and lets the user request a new one.
 * loadRecentStatus copies the response cached in SDMAppDataUtil into recentCarStatus, and
 * updateStatusViews redraws every section from it. Each section also reads the mode string in
 * appMode and, for optional equipment, the vehicle options held by EUUserInfo. refreshCarStatus
 * calls fetchRecentCarStatus with no PIN, while requestCarStatus first collects a PIN in a popup
 * and then calls fetchVehicleStatus; both store the reply in SDMAppDataUtil before redrawing.
 * onViewCreated must bind the views before any update runs, because every updater writes to those
 * fields directly.
 */
package com.teltara.eubluelink.fragments.remote;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.adapters.SDMHeatingListAdapter;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.SDMImageTextView;
import com.teltara.eubluelink.components.SDMVehicleStatusInfoDialog;
import com.teltara.eubluelink.components.remote.SDMFCEVStatusChargeView;
import com.teltara.eubluelink.components.remote.SDMStatusCarView;
import com.teltara.eubluelink.components.remote.SDMStatusChargeView;
import com.teltara.eubluelink.constants.ActionType;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.models.auth.SDMSeatHeaterVentInfo;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMHeatStatus;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.HvacTemperatureFormatter;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import teltara.euapi.model.auth.EUVehicleProfileOptionHeatVent;
import teltara.euapi.model.auth.EUVinInfoItem;
import teltara.euapi.model.vehicle.EUBatSignalReferenceValue;
import teltara.euapi.model.vehicle.EUBattery;
import teltara.euapi.model.vehicle.EUHeadLamp;
import teltara.euapi.model.vehicle.EUHeatingItem;
import teltara.euapi.model.vehicle.EULampWireStatus;
import teltara.euapi.model.vehicle.EUStopLamp;
import teltara.euapi.model.vehicle.EUTurnSignalLamp;
import teltara.euapi.model.vehicle.EUWindowOpen;

/**
 * Serves as the click handler for the close and refresh ripple views, which onViewCreated
 * registers through RippleClickHelper.setDebouncedClickListener.
 */
public class RemoteStatusFragment extends BaseFragment implements View.OnClickListener {

    private TextView drivingDistanceText;
    private TextView evRangeText;
    private TextView gasRangeText;
    private TextView lastUpdateText;

    private SDMStatusCarView statusCarView;

    private View engineStatusLayout;
    private SDMImageTextView engineImage;
    private TextView engineStatusText;

    private ScrollView scrollView;

    private SDMStatusChargeView statusChargeView;

    private SDMFCEVStatusChargeView fcevStatusChargeView;

    private View climateLayout;
    private TextView climateStatusText;

    private View seatHeatLayout;

    private SDMImageTextView frontLeftSeat;
    private SDMImageTextView frontRightSeat;
    private SDMImageTextView rearLeftSeat;
    private SDMImageTextView rearRightSeat;

    private SDMImageTextView lockImage;
    private TextView doorsStatusText;
    private View doorStatusLayout;

    private ImageView doorImage;
    private TextView firstDoorStatusText;
    private TextView secondDoorStatusText;
    private TextView thirdDoorStatusText;
    private TextView fourthDoorStatusText;
    private View allCloseStatusLayout;
    private View doorOpenLayout;

    private ImageView trunkImage;
    private TextView trunkStatusText;

    private View windowLayout;
    private TextView windowStatusText;
    private View windowAllCloseLayout;
    private View windowOpenLayout;
    private TextView firstWindowStatusText;
    private TextView secondWindowStatusText;
    private TextView thirdWindowStatusText;
    private TextView fourthWindowStatusText;
    private SDMImageTextView windowTitleImage;
    private ImageView windowImage;

    private View sunroofLayout;
    private TextView sunroofStatusText;

    private View hoodLayout;
    private TextView hoodStatusText;
    private SDMImageTextView hoodImage;

    private View batteryLayout;
    private TextView batteryStatusText;

    private View smartKeyBatteryLayout;
    private TextView smartKeyBatteryStatusText;

    private View lightLayout;
    private TextView lightStatusText;

    private View lampStatusLayout;

    private View headLampTitleLayout;
    private View headLampDetailLayout;
    private View stopLampTitleLayout;
    private View stopLampDetailLayout;
    private View turnSignalTitleLayout;
    private View turnSignalDetailLayout;


    private TextView leftLowHeadLampText;
    private TextView rightLowHeadLampText;
    private TextView leftHighHeadLampText;
    private TextView rightHighHeadLampText;
    private TextView leftBiFuncLampText;
    private TextView rightBiFuncLampText;
    private TextView leftStopLampText;
    private TextView rightStopLampText;
    private TextView leftFrontTurnSignalText;
    private TextView leftRearTurnSignalText;
    private TextView rightRearTurnSignalText;
    private TextView rightFrontTurnSignalText;

    /**
     * Receives SDM_CLOSE_ACTION. It is set by the listener constructor or, if that left it null,
     * by onAttach from a host that implements ResultListener2.
     */
    private ResultListener2 listener;
    /**
     * Holds the status currently drawn. loadRecentStatus sets it to the cached response or to an
     * empty SDMRecentCarStatusResponse, so it is non-null once loadRecentStatus has run.
     */
    private SDMRecentCarStatusResponse recentCarStatus;

    /**
     * Holds the app mode string from SDMAppDataUtil. scrollToStatusSection, loadRecentStatus and
     * refreshCarStatus each reread it, and the section updaters compare it with names such as
     * "FCEV", "PHEV" or "GEN1" to choose which views to show.
     */
    private String appMode;
    /**
     * Kept so isProgressRequired can dismiss the PIN popup while it is showing; each
     * requestCarStatus call replaces it with a new popup.
     */
    private PinPopupWindow remoteRequestDialog;

    private View vehicleIntroLayout;
    private TextView temperatureText;
    private RecyclerView heatingRecyclerView;

    /**
     * Leaves listener null. Android uses this constructor when it recreates the fragment, and
     * onAttach then takes the host as listener if it implements ResultListener2.
     */
    public RemoteStatusFragment() {
    }

    public RemoteStatusFragment(ResultListener2 listener) {
        this.listener = listener;
    }

    /**
     * Passes the listener straight to the constructor; onAttach only replaces it when it is null.
     */
    public static RemoteStatusFragment newInstance(ResultListener2 listener) {
        return new RemoteStatusFragment(listener);
    }

    /**
     * Treats two resource arrays as parallel lists: the index where hvac_f_values_array equals
     * fTemp is used to read hvac_f_array. If several entries match, the last one wins. No match
     * returns null, and updateClimateStatus then hides the temperature. getContext() is
     * dereferenced, so the fragment must be attached.
     */
    private String findHvacLabel(String fTemp) {
        String[] array = getContext().getResources().getStringArray(R.array.hvac_f_array);
        String[] values = getContext().getResources().getStringArray(R.array.hvac_f_values_array);
        int index = -1;
        for(int idx = 0; idx < values.length; idx++) {
            if (values[idx].equals(fTemp)) {
                index = idx;
            }
        }
        if (index == -1) {
            return null;
        }

        return array[index];
    }

    /**
     * From API 23 on, the two-argument getColor is used with a null theme; older releases only
     * have the one-argument form.
     */
    private void setTextColorRes(TextView textView, int colorId) {
        int color = Build.VERSION.SDK_INT >= 23 ? getResources().getColor(colorId, null) : getResources().getColor(colorId);
        textView.setTextColor(color);
    }

    /**
     * Picks the seat icon from the state code and the seat option, then shows or hides the seat
     * view by option alone. Outside FCEV mode the option selects the scheme: 1 and 2 are heat
     * only, 3 and 4 are cool only, 5 and 6 are both, and the even option gives the top level its
     * own high icon. For example, state 8 gives the mid heat icon under option 1 and the high heat
     * icon under option 2. A null state always gives the off icon.
     */
    private void updateSeatHeatIcon(Integer seatheatstate, Integer seatventstate, SDMImageTextView imageView, int option) {
        if (seatheatstate != null) {
            int seatIcon;
            if (!"FCEV".equals(appMode)) {
                // Option 0 and any value without its own case fall to the default, the off icon.
                switch(option) {
                    case 1: {// heat only
                    /*
                    0x6 - low
                    0x7,0x8 - mid
                    others - off
                     */
                        if (seatheatstate == 6) {
                            seatIcon = R.mipmap.ic_heated_seat_low;
                        } else if (seatheatstate == 7 || seatheatstate == 8) {
                            seatIcon = R.mipmap.ic_heated_seat_mid;
                        } else {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        }

                        imageView.setImageView(seatIcon);
                    } break;
                    case 2: {// heat only, with high level
                    /*
                    0x6 - low
                    0x7 - mid
                    0x8 - high
                    others - off
                     */
                        if (seatheatstate == 6) {
                            seatIcon = R.mipmap.ic_heated_seat_low;
                        } else if (seatheatstate == 7) {
                            seatIcon = R.mipmap.ic_heated_seat_mid;
                        } else if (seatheatstate == 8) {
                            seatIcon = R.mipmap.ic_heated_seat_high;
                        } else {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        }

                        imageView.setImageView(seatIcon);
                    } break;
                    case 3: {// cool only
                    /*
                    0x3 - low
                    0x4,0x5 - mid
                    others - off
                     */
                        if (seatheatstate == 3) {
                            seatIcon = R.mipmap.ic_cool_seat_low;
                        } else if (seatheatstate == 4 || seatheatstate == 5) {
                            seatIcon = R.mipmap.ic_cool_seat_mid;
                        } else {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        }

                        imageView.setImageView(seatIcon);
                    } break;
                    case 4: { // cool only, with high level

                    /*
                    0x3 - low
                    0x4 - mid
                    0x5 - high
                    others - off
                     */
                        if (seatheatstate == 3) {
                            seatIcon = R.mipmap.ic_cool_seat_low;
                        } else if (seatheatstate == 4) {
                            seatIcon = R.mipmap.ic_cool_seat_mid;
                        } else if (seatheatstate == 5) {
                            seatIcon = R.mipmap.ic_cool_seat_high;
                        } else {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        }

                        imageView.setImageView(seatIcon);
                    } break;
                    // State 2 is tested on its own but maps to the same off icon as the final
                    // else, as it does under option 6.
                    case 5: {// cool + heat
                    /*
                    0x3 - cool low
                    0x4,0x5 - cool mid
                    0x6 - heat low
                    0x7,0x8 - heat mid
                    others - off
                     */
                        if (seatheatstate == 2) {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        } else if (seatheatstate == 3) {
                            seatIcon = R.mipmap.ic_cool_seat_low;
                        } else if (seatheatstate == 4 || seatheatstate == 5) {
                            seatIcon = R.mipmap.ic_cool_seat_mid;
                        } else if (seatheatstate == 6) {
                            seatIcon = R.mipmap.ic_heated_seat_low;
                        } else if (seatheatstate == 7 || seatheatstate == 8) {
                            seatIcon = R.mipmap.ic_heated_seat_mid;
                        } else {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        }

                        imageView.setImageView(seatIcon);
                    } break;
                    case 6: {// cool + heat, with high levels
                    /*
                    0x3 - cool low
                    0x4 - cool mid
                    0x5 - cool high
                    0x6 - heat low
                    0x7 - heat mid
                    0x8 - heat high
                    others - off
                     */
                        if (seatheatstate == 2) {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        } else if (seatheatstate == 3) {
                            seatIcon = R.mipmap.ic_cool_seat_low;
                        } else if (seatheatstate == 4) {
                            seatIcon = R.mipmap.ic_cool_seat_mid;
                        } else if (seatheatstate == 5) {
                            seatIcon = R.mipmap.ic_cool_seat_high;
                        } else if (seatheatstate == 6) {
                            seatIcon = R.mipmap.ic_heated_seat_low;
                        } else if (seatheatstate == 7) {
                            seatIcon = R.mipmap.ic_heated_seat_mid;
                        } else if (seatheatstate == 8) {
                            seatIcon = R.mipmap.ic_heated_seat_high;
                        } else {
                            seatIcon = R.mipmap.ic_heated_seat_off;
                        }

                        imageView.setImageView(seatIcon);
                    } break;
                    case 0:
                    default:
                        seatIcon = R.mipmap.ic_heated_seat_off;
                        imageView.setImageView(seatIcon);
                    break;
                }
            } else {
                // In FCEV mode the option does not affect the icon. Only state 5 (the single cool
                // icon) and state 8 (the single heat icon) light up, and every other state,
                // including 2, shows off.
                if (seatheatstate == 2) {
                    seatIcon = R.mipmap.ic_heated_seat_off;
                } else if (seatheatstate == 5) {
                    seatIcon = R.mipmap.ic_fe_cool_seat;
                } else if (seatheatstate == 8) {
                    seatIcon = R.mipmap.ic_fe_heated_seat;
                } else {
                    seatIcon = R.mipmap.ic_heated_seat_off;
                }

                imageView.setImageView(seatIcon);
            }
        } else {
            int seatIcon = R.mipmap.ic_heated_seat_off;
            imageView.setImageView(seatIcon);
        }

        // Visibility follows the option, not the state. A seat whose option counts as active stays
        // visible with the off icon even when its state is null.
        imageView.setVisibility(isSeatHeatActive(option)? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false for a null option and for 0 and 7. Any other value counts as active, including
     * values the switch above has no case for. Example: option 7 hides the seat, while option 9
     * shows it with the off icon.
     */
    private boolean isSeatHeatActive(Integer option) {
        if (option != null && option != 7 && option != 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads appMode and, for every mode except null, GEN2 and MOZEN, scrolls the page to the
     * charge panel of that mode. The scroll is posted 100 ms later through a Handler on the
     * calling thread's looper, because getTop reports 0 until the views have been laid out. This
     * call also sets appMode, which the PHEV check in onViewCreated reads right afterwards.
     */
    private void scrollToStatusSection() {
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        if (appMode == null || appMode.equals("GEN2") || appMode.equals("MOZEN")) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // appMode cannot be null here because of the early return. The runnable reads the
                // field when it runs, so a mode change during the 100 ms delay selects the other
                // panel.
                if (appMode.equals("FCEV")) {
                    scrollView.smoothScrollTo(0, fcevStatusChargeView.getTop());
                } else {
                    scrollView.smoothScrollTo(0, statusChargeView.getTop());
                }

            }
        }, 100);
    }

    /**
     * Falls back to an empty response when nothing is cached, so every updater can read
     * recentCarStatus without checking it for null.
     */
    private void loadRecentStatus() {
        appMode = SDMAppDataUtil.getInstance().getAppMode();

        SDMRecentCarStatusResponse savedRecentCarStatus = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
        if (savedRecentCarStatus == null) {
            recentCarStatus = new SDMRecentCarStatusResponse();
        } else {
            recentCarStatus = savedRecentCarStatus;
        }

        updateStatusViews();
    }

    /**
     * Does nothing while the fragment has no context, because every section reads resources; this
     * also covers redraws reached from the network callbacks. Each section touches only its own
     * views, but all of them rely on appMode already being set.
     */
    private void updateStatusViews() {
        if (getContext() != null) {

            // Only the combined range line is used; the EV and gas range texts are always hidden
            // here.
            String range = AppUtil.getDteText(getContext(), recentCarStatus);
            drivingDistanceText.setVisibility(View.VISIBLE);
            drivingDistanceText.setText(String.format(getResources().getString(R.string.app_range), range));
            evRangeText.setVisibility(View.GONE);
            gasRangeText.setVisibility(View.GONE);

            String updateTimeStr = AppUtil.formatDateTime(recentCarStatus.getCarstatusDate());
            lastUpdateText.setText(String.format(getResources().getString(R.string.app_last_updated), updateTimeStr));

            statusCarView.updateStatus(recentCarStatus);

            updateEngineStatus();

            updateChargeStatus();

            updateClimateStatus();

            updateDoorStatus();

            updateWindowStatus();

            updateSunroofHoodStatus();

            updateBatteryStatus();

            updateLampStatus();

        }
    }

    /**
     * Hides the engine row when appMode is null and for the PSEV, EV2, EV3, EV4, PHEV and PHEV2
     * modes; all other modes show it. The on/off text, color and icon are set either way, so they
     * are current if the row is shown later.
     */
    private void updateEngineStatus() {
        if (appMode == null || appMode.equals("PSEV") || appMode.equals("EV2")
                || appMode.equals("EV3") || appMode.equals("EV4")
                || appMode.equals("PHEV") || appMode.equals("PHEV2"))
            engineStatusLayout.setVisibility(View.GONE);
        else
            engineStatusLayout.setVisibility(View.VISIBLE);

        if (recentCarStatus.isEngine()) {
            engineStatusText.setText(getResources().getString(R.string.app_on));
            setTextColorRes(engineStatusText, R.color.color00aad2);
            engineImage.setImageView(R.mipmap.ic_status_engine_on);
        } else {
            engineStatusText.setText(getResources().getString(R.string.app_off));
            setTextColorRes(engineStatusText, android.R.color.white);
            engineImage.setImageView(R.mipmap.ic_status_engine_off);
        }
    }

    /**
     * For null, GEN1, GEN2 and MOZEN, neither charge panel is shown. FCEV shows only the FCEV
     * panel and binds the status to it. Every other mode shows only the standard panel.
     */
    private void updateChargeStatus() {
        if (appMode == null || appMode.equals("GEN1")
                || appMode.equals("GEN2") || appMode.equals("MOZEN")) {
            statusChargeView.setVisibility(View.GONE);
            fcevStatusChargeView.setVisibility(View.GONE);
        } else {
            if (appMode.equals("FCEV")) {
                statusChargeView.setVisibility(View.GONE);
                fcevStatusChargeView.setVisibility(View.VISIBLE);

                fcevStatusChargeView.bindStatus(recentCarStatus);
            } else {
                statusChargeView.setVisibility(View.VISIBLE);
                fcevStatusChargeView.setVisibility(View.GONE);

                statusChargeView.updateStatus(recentCarStatus);
            }
        }
    }

    /**
     * Fills the climate row, the grid of heating items and the four seat icons, then decides
     * whether the seat row shows at all.
     */
    private void updateClimateStatus() {
        climateLayout.setVisibility(View.VISIBLE);
        if (recentCarStatus.isAirCtrl()) {
            climateStatusText.setText(getResources().getString(R.string.app_on));
            setTextColorRes(climateStatusText, R.color.color00aad2);
            // Made visible again here because the off branch, or a failed label lookup, may have
            // left it INVISIBLE from an earlier redraw. INVISIBLE keeps its space in the layout.
            temperatureText.setVisibility(View.VISIBLE);
            // The raw temperature is a string that may end in "H", which is handled below.
            // TextUtils.isEmpty also accepts null, so a null or empty value reaches the formatter
            // unchanged.
            String temp = recentCarStatus.getAirTemp();

            int unit = recentCarStatus.getAirUnit();

            String tempStr = temp;
            if (!TextUtils.isEmpty(temp)) {
                // The suffix check ignores case, and every "H" or "h" is removed. For example,
                // "22.5H" becomes "22.5".
                if (temp.toUpperCase().endsWith("H")) {
                    tempStr = temp.replaceAll("(?i)H", "");
                }
            }

            String tempText = HvacTemperatureFormatter.formatTemperature(getActivity(), recentCarStatus.getHvacTempType(), tempStr, "EV4".equals(appMode));
            // With unit 0, or when the text is the low or high limit label, the formatted text is
            // shown as is. Any other unit removes the R.string.app_degree text, looks the rest up
            // with findHvacLabel and appends R.string.app_fdegree to the label found. With no
            // label, the temperature is hidden rather than shown raw.
            if (unit == 0 || tempText.equals(getResources().getString(R.string.app_temp_low)) || tempText.equals(getResources().getString(R.string.app_temp_high))) {
                temperatureText.setText(tempText);
            } else {
                String fLabel = findHvacLabel(tempText.replaceAll(getResources().getString(R.string.app_degree), ""));
                if (fLabel == null) {
                    temperatureText.setVisibility(View.INVISIBLE);
                } else {
                    String tStr= fLabel + getResources().getString(R.string.app_fdegree);
                    temperatureText.setText(tStr);
                }
            }
        } else {
            climateStatusText.setText(getResources().getString(R.string.app_off));
            setTextColorRes(climateStatusText, android.R.color.white);
            temperatureText.setVisibility(View.INVISIBLE);
        }

        // hvac items
        SDMHeatingListAdapter adapter = new SDMHeatingListAdapter(getContext());
        // A new adapter and a two-column grid manager are attached on every redraw, so the list
        // holds only the items set below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        heatingRecyclerView.setLayoutManager(gridLayoutManager);
        heatingRecyclerView.setAdapter(adapter);

        List<EUHeatingItem> items = new ArrayList<>();

        // The defrost item is always the first entry. The steering wheel and mirror/rear window
        // items follow only when the status has at least one heat status entry and the vehicle
        // options allow them; only index 0 of that list is read.
        EUHeatingItem defrostItem = new EUHeatingItem();
        defrostItem.setImageResourceId(R.mipmap.ic_vehicle_defrost);
        defrostItem.setOn(recentCarStatus.isDefrost());
        items.add(defrostItem);

        List<SDMHeatStatus> heatStatusList = recentCarStatus.getHeatStatusList();
        if (heatStatusList != null && heatStatusList.size() > 0) {
            SDMHeatStatus heatStatus = heatStatusList.get(0);
            String sideMirrorHeat = heatStatus.getSideBackWindowHeat();
            String steerHeat = heatStatus.getSteerWheelHeat();
            EUVinInfoItem vinInfoItem = EUUserInfo.getInstance().getVinInfoItem();

            EUHeatingItem steerItem = new EUHeatingItem();
            // Because && binds tighter than ||, the option test reads: remote heat control is "4",
            // or else it is not "3" and the heating steering wheel option is not "0". For example,
            // "4" shows the item whatever the wheel option is, "3" never shows it, and "2" shows
            // it only when the wheel option is not "0". steerHeat must also be non-null, and the
            // item is on only for "1".
            if (steerHeat != null && vinInfoItem != null && vinInfoItem.getOption() != null &&
                    vinInfoItem.getOption().getRemoteHeatControl() != null &&
                    (vinInfoItem.getOption().getRemoteHeatControl().equals("4") || !vinInfoItem.getOption().getRemoteHeatControl().equals("3")
                                                                        && !vinInfoItem.getOption().getHeatingSteeringWheel().equals("0"))) {
                steerItem.setImageResourceId(R.mipmap.ic_vehicle_wheel_defrost);
                steerItem.setOn("1".equals(steerHeat));
                items.add(steerItem);
            }

            EUHeatingItem rearItem = new EUHeatingItem();
            // Requires remote heat control other than "4" and at least one of the side mirror or
            // rear window options other than "0". The side mirror option sets the main image and
            // the rear window option sets the sub image, so one item can carry both. The item is
            // on only when sideMirrorHeat is "1".
            if (sideMirrorHeat != null && vinInfoItem != null && vinInfoItem.getOption() != null &&
                    vinInfoItem.getOption().getRemoteHeatControl() != null && !vinInfoItem.getOption().getRemoteHeatControl().equals("4") &&
                    (!vinInfoItem.getOption().getHeatingSideMirror().equals("0") || !vinInfoItem.getOption().getHeatingRearWindow().equals("0"))) {
                if (!vinInfoItem.getOption().getHeatingSideMirror().equals("0"))
                    rearItem.setImageResourceId(R.mipmap.ic_vehicle_mirror);
                if (!vinInfoItem.getOption().getHeatingRearWindow().equals("0"))
                    rearItem.setSubImageResourceId(R.mipmap.ic_vehicle_heated_mirror);
                rearItem.setOn("1".equals(sideMirrorHeat));
                items.add(rearItem);
            }
        }

        adapter.setItems(items);

        // Seat states come from the first heat info entry only. With no entries all four stay
        // null, and each seat then shows the off icon.
        List<SDMSeatHeaterVentInfo> seatHeat = recentCarStatus.getHeatInfo();
        Integer frontLeft = null;
        Integer frontRight = null;
        Integer rearLeft = null;
        Integer rearRight = null;
        if (seatHeat != null && seatHeat.size() > 0) {
            SDMSeatHeaterVentInfo seatHeaterVentInfo = seatHeat.get(0);

            frontLeft = seatHeaterVentInfo.getFlSeatHeatState();
            frontRight = seatHeaterVentInfo.getFrSeatHeatState();
            rearLeft = seatHeaterVentInfo.getRlSeatHeatState();
            rearRight = seatHeaterVentInfo.getRrSeatHeatState();
        }


        // With vehicle options, each seat gets its own option code from the seat heater vent
        // profile. Without them, option 0 is passed, which isSeatHeatActive treats as inactive, so
        // all four seats are hidden. The same state value is passed as both the heat and the vent
        // argument.
        if (EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
            EUVehicleProfileOptionHeatVent heatVent = EUUserInfo.getInstance().getVinInfoItem().getOption().getSeatHeaterVent();

            updateSeatHeatIcon(frontLeft, frontLeft, frontLeftSeat, heatVent.getFlSeatHeat());
            updateSeatHeatIcon(frontRight, frontRight, frontRightSeat, heatVent.getFrSeatHeat());
            updateSeatHeatIcon(rearLeft, rearLeft, rearLeftSeat, heatVent.getRlSeatHeat());
            updateSeatHeatIcon(rearRight, rearRight, rearRightSeat, heatVent.getRrSeatHeat());
        } else {
            updateSeatHeatIcon(frontLeft, frontLeft, frontLeftSeat, 0);
            updateSeatHeatIcon(frontRight, frontRight, frontRightSeat, 0);
            updateSeatHeatIcon(rearLeft, rearLeft, rearLeftSeat, 0);
            updateSeatHeatIcon(rearRight, rearRight, rearRightSeat, 0);
        }

        // Hides the seat row when no seat view is visible, or when no seat state was reported at
        // all, even if some seats count as active.
        if ((frontLeftSeat.getVisibility() == View.GONE && frontRightSeat.getVisibility() == View.GONE &&
                rearLeftSeat.getVisibility() == View.GONE &&
                rearRightSeat.getVisibility() == View.GONE) ||
                (frontLeft == null && frontRight == null && rearLeft == null && rearRight == null)) {
            seatHeatLayout.setVisibility(View.GONE);
        } else {
            seatHeatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the door picture name from the open doors, shows one label per open door, then sets
     * the lock and trunk rows. A door counts as open only when its value is exactly 1.
     */
    private void updateDoorStatus() {
        doorStatusLayout.setVisibility(View.VISIBLE);
        allCloseStatusLayout.setVisibility(View.GONE);

        String imageName = "";

        boolean somethingOpen = false;

        int fl = recentCarStatus.getFrontLeft();
        int fr = recentCarStatus.getFrontRight();
        int bl = recentCarStatus.getBackLeft();
        int br = recentCarStatus.getBackRight();

        // Suffixes are appended in the fixed order fl, fr, rl, rr, so each set of open doors
        // yields one fixed name. Example: front left and rear right open gives
        // "ic_door_pattern_fl_rr", and nothing open gives "ic_door_pattern_closed".
        if (fl == 1) {
            imageName += "_fl";
            firstDoorStatusText.setVisibility(View.VISIBLE);
            somethingOpen = true;
        } else {
            firstDoorStatusText.setVisibility(View.GONE);
        }

        if (fr == 1) {
            imageName += "_fr";
            secondDoorStatusText.setVisibility(View.VISIBLE);
            // The first visible door label gets no left padding, and each later one gets 20
            // pixels. Example: with fr and br open, fr gets 0 and br gets 20.
            if (somethingOpen) {
                secondDoorStatusText.setPadding(20, 0, 0, 0);
            } else {
                secondDoorStatusText.setPadding(0, 0, 0, 0);
            }
            somethingOpen = true;
        } else {
            secondDoorStatusText.setVisibility(View.GONE);
        }

        if (bl == 1) {
            imageName += "_rl";
            thirdDoorStatusText.setVisibility(View.VISIBLE);
            if (somethingOpen) {
                thirdDoorStatusText.setPadding(20, 0, 0, 0);
            } else {
                thirdDoorStatusText.setPadding(0, 0, 0, 0);
            }
            somethingOpen = true;
        } else {
            thirdDoorStatusText.setVisibility(View.GONE);
        }

        if (br == 1) {
            imageName += "_rr";
            fourthDoorStatusText.setVisibility(View.VISIBLE);
            if (somethingOpen) {
                fourthDoorStatusText.setPadding(20, 0, 0, 0);
            } else {
                fourthDoorStatusText.setPadding(0, 0, 0, 0);
            }
            somethingOpen = true;
        } else {
            fourthDoorStatusText.setVisibility(View.GONE);
        }

        // imageName is empty only when no door equals 1. The open and all-closed layouts are
        // toggled so that exactly one of them shows; allCloseStatusLayout was hidden at the start
        // of the method for the open case.
        if (!TextUtils.isEmpty(imageName)) {
            doorOpenLayout.setVisibility(View.VISIBLE);
            imageName = "ic_door_pattern" + imageName;
        } else {
            imageName = "ic_door_pattern_closed";
            allCloseStatusLayout.setVisibility(View.VISIBLE);
            doorOpenLayout.setVisibility(View.GONE);
        }

        // Looks the drawable up by name among the mipmap resources of the running package;
        // getIdentifier returns 0 when no resource has that name. This uses getActivity(), so the
        // fragment must be attached.
        doorImage.setImageResource(getActivity().getResources().getIdentifier(imageName, "mipmap", getActivity().getPackageName()));

        // An unlocked door shows the unlock icon and the R.color.color00aad2 text color; locked
        // shows the lock icon with white text.
        if (!recentCarStatus.isDoorLock()) {
            lockImage.setImageView(R.mipmap.ic_status_door_unlock);
            setTextColorRes(doorsStatusText, R.color.color00aad2);
            doorsStatusText.setText(getResources().getString(R.string.app_door_unlocked));
        } else {
            lockImage.setImageView(R.mipmap.ic_status_door_lock);
            doorsStatusText.setText(getResources().getString(R.string.app_door_locked));
            setTextColorRes(doorsStatusText, android.R.color.white);
        }

        // Open and closed trunk states differ only in icon and text; no text color is set here.
        if (recentCarStatus.isTrunkOpen()) {
            trunkImage.setImageResource(R.mipmap.ic_trunk_on);
            trunkStatusText.setText(getResources().getString(R.string.app_trunk_opened));
        } else {
            trunkImage.setImageResource(R.mipmap.ic_trunk_off_2);
            trunkStatusText.setText(getResources().getString(R.string.app_trunk_close));
        }
    }

    /**
     * Shows the window row only when the status carries window data and the vehicle options report
     * a window safety option of 1. Otherwise the whole row is hidden and nothing else is updated.
     */
    private void updateWindowStatus() {
        if (recentCarStatus == null) {
            return;
        }

        EUWindowOpen windowOpen = recentCarStatus.getWindowOpen();
        if (windowOpen == null || EUUserInfo.getInstance().getVinInfoItem() == null ||
                EUUserInfo.getInstance().getVinInfoItem().getOption() == null ||
                EUUserInfo.getInstance().getVinInfoItem().getOption().getWindowSafetyOption() != 1) {
            windowLayout.setVisibility(View.GONE);
            return;
        }

        windowLayout.setVisibility(View.VISIBLE);

        int fl = windowOpen.getFrontLeft();
        int fr = windowOpen.getFrontRight();
        int bl = windowOpen.getBackLeft();
        int br = windowOpen.getBackRight();

        // A window counts as open when its value is anything but 0. If all four are 0, the closed
        // layout and icons are shown; otherwise the open layout shows a label for each window
        // whose value is not 0.
        if (fl == 0 && fr == 0 && bl == 0 && br == 0) {
            setTextColorRes(windowStatusText, R.color.colord8d8d8);
            windowStatusText.setText(getResources().getString(R.string.app_trunk_closed));

            windowAllCloseLayout.setVisibility(View.VISIBLE);
            windowOpenLayout.setVisibility(View.GONE);
            windowTitleImage.setImageView(R.mipmap.ico_window_close);
            windowImage.setImageResource(R.mipmap.ico_window_close_20px);
        } else {
            windowTitleImage.setImageView(R.mipmap.ico_window_open);
            setTextColorRes(windowStatusText, R.color.color00aad2);
            windowStatusText.setText(getResources().getString(R.string.app_trunk_open));

            windowAllCloseLayout.setVisibility(View.GONE);
            windowOpenLayout.setVisibility(View.VISIBLE);

            if (fl == 0) {
                firstWindowStatusText.setVisibility(View.GONE);
            } else {
                firstWindowStatusText.setVisibility(View.VISIBLE);
            }

            if (fr == 0) {
                secondWindowStatusText.setVisibility(View.GONE);
            } else {
                secondWindowStatusText.setVisibility(View.VISIBLE);
            }

            if (bl == 0) {
                thirdWindowStatusText.setVisibility(View.GONE);
            } else {
                thirdWindowStatusText.setVisibility(View.VISIBLE);
            }

            if (br == 0) {
                fourthWindowStatusText.setVisibility(View.GONE);
            } else {
                fourthWindowStatusText.setVisibility(View.VISIBLE);
            }

            if (fl == 0 && fr == 0 && bl == 0 && br == 0) {
                windowImage.setImageResource(R.mipmap.ico_window_close_20px);
            } else {
                windowImage.setImageResource(R.mipmap.ico_window_open_20px);
            }
        }
    }

    /**
     * Sunroof and hood use nullable Booleans. Null hides the row, true shows the open text in
     * R.color.color00aad2, and false shows the closed text in R.color.colord8d8d8. Both reuse the
     * trunk open and closed strings.
     */
    private void updateSunroofHoodStatus() {
        if (recentCarStatus == null) {
            return;
        }

        if (recentCarStatus.getSunroofOpen() != null) {
            sunroofLayout.setVisibility(View.VISIBLE);

            if (recentCarStatus.getSunroofOpen()) {
                setTextColorRes(sunroofStatusText, R.color.color00aad2);
                sunroofStatusText.setText(getResources().getString(R.string.app_trunk_open));
            } else {
                setTextColorRes(sunroofStatusText, R.color.colord8d8d8);
                sunroofStatusText.setText(getResources().getString(R.string.app_trunk_closed));
            }
        } else {
            sunroofLayout.setVisibility(View.GONE);
        }

        if (recentCarStatus.getHoodOpen() != null) {
            hoodLayout.setVisibility(View.VISIBLE);

            if (recentCarStatus.getHoodOpen()) {
                setTextColorRes(hoodStatusText, R.color.color00aad2);
                hoodStatusText.setText(getResources().getString(R.string.app_trunk_open));

                hoodImage.setImageView(R.mipmap.ico_hood_open);
            } else {
                setTextColorRes(hoodStatusText, R.color.colord8d8d8);
                hoodStatusText.setText(getResources().getString(R.string.app_trunk_closed));

                hoodImage.setImageView(R.mipmap.ico_hood_off);
            }
        } else {
            hoodLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the battery row graded by state of charge against two limits, which default to 65
     * (warning) and 40 (alert).
     */
    private void updateBatteryStatus() {
        if (recentCarStatus == null) {
            return;
        }

        EUBattery battery = recentCarStatus.getBattery();
        if (battery != null) {
            batteryLayout.setVisibility(View.VISIBLE);

            int batStatus = battery.getBatSoc();

            int batWarning = 65;
            int batAlert = 40;
            // The vehicle's limits replace the defaults only when both are set, both are below 100
            // and warning is above alert; otherwise both defaults stay, never a mix of the two.
            // Example: a reference of 80/50 is taken, while 50/80 is ignored.
            EUBatSignalReferenceValue batReference = battery.getBatSignalReferenceValue();
            if (batReference != null && batReference.getBatWarning() != null && batReference.getBatWarning() < 100 &&
                    batReference.getBatAlert() != null && batReference.getBatAlert() < 100 &&
                    batReference.getBatWarning() > batReference.getBatAlert()) {
                batWarning = batReference.getBatWarning();
                batAlert = batReference.getBatAlert();
            }

            // From warning up to 100 is normal, from alert up to warning is caution, and from 0 up
            // to alert is warning. With the defaults, a charge of 70 is normal, 50 is caution and
            // 30 is warning. A value above 100 or below 0 hides the row.
            if (batStatus >= batWarning && batStatus <= 100) {
                setTextColorRes(batteryStatusText, R.color.color2ab626);
                batteryStatusText.setText(getResources().getString(R.string.app_seat_normal));
            } else if (batStatus >= batAlert && batStatus < batWarning) {
                setTextColorRes(batteryStatusText, R.color.colorff9900);
                batteryStatusText.setText(getResources().getString(R.string.app_seat_caution));
            } else if (batStatus >= 0 && batStatus < batAlert) {
                setTextColorRes(batteryStatusText, R.color.colore63312);
                batteryStatusText.setText(getResources().getString(R.string.app_seat_warning));
            } else {
                batteryLayout.setVisibility(View.GONE);
            }
        } else {
            batteryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the light row when there is no lamp data. Otherwise, for each lamp group (head, stop,
     * turn signal) whose status flag is true, it shows the group's title, its detail block and one
     * label per lamp flag that is true, and sets lampWarning.
     */
    private void updateLampStatus() {
        if (recentCarStatus == null) {
            return;
        }

        EULampWireStatus lampStatus = recentCarStatus.getLampWireStatus();
        if (lampStatus == null) {
            lightLayout.setVisibility(View.GONE);
            return;
        } else {
            lightLayout.setVisibility(View.VISIBLE);

            EUStopLamp stopLamp = lampStatus.getStopLamp();
            EUHeadLamp headLamp = lampStatus.getHeadLamp();
            EUTurnSignalLamp turnSignalLamp = lampStatus.getTurnSignalLamp();

            boolean lampWarning = false;
            // A null group leaves its title and detail layouts as the previous redraw set them;
            // only a non-null group with a false flag hides them.
            if (headLamp != null) {
                if (headLamp.isHeadLampStatus()) {
                    headLampTitleLayout.setVisibility(View.VISIBLE);
                    headLampDetailLayout.setVisibility(View.VISIBLE);

                    if (!headLamp.isLeftLowLamp()) {
                        leftLowHeadLampText.setVisibility(View.GONE);
                    } else {
                        leftLowHeadLampText.setVisibility(View.VISIBLE);
                    }
                    if (!headLamp.isRightLowLamp()) {
                        rightLowHeadLampText.setVisibility(View.GONE);
                    } else {
                        rightLowHeadLampText.setVisibility(View.VISIBLE);
                    }
                    if (!headLamp.isLeftHighLamp()) {
                        leftHighHeadLampText.setVisibility(View.GONE);
                    } else {
                        leftHighHeadLampText.setVisibility(View.VISIBLE);
                    }
                    if (!headLamp.isRightHighLamp()) {
                        rightHighHeadLampText.setVisibility(View.GONE);
                    } else {
                        rightHighHeadLampText.setVisibility(View.VISIBLE);
                    }
                    if (!headLamp.isLeftBifuncLamp()) {
                        leftBiFuncLampText.setVisibility(View.GONE);
                    } else {
                        leftBiFuncLampText.setVisibility(View.VISIBLE);
                    }
                    if (!headLamp.isRightBifuncLamp()) {
                        rightBiFuncLampText.setVisibility(View.GONE);
                    } else {
                        rightBiFuncLampText.setVisibility(View.VISIBLE);
                    }

                    lampWarning = true;
                } else {
                    headLampTitleLayout.setVisibility(View.GONE);
                    headLampDetailLayout.setVisibility(View.GONE);
                }
            }

            if (stopLamp != null) {
                if (stopLamp.isStopLampStatus()) {
                    stopLampTitleLayout.setVisibility(View.VISIBLE);
                    stopLampDetailLayout.setVisibility(View.VISIBLE);

                    if (!stopLamp.isLeftLamp()) {
                        leftStopLampText.setVisibility(View.GONE);
                    } else {
                        leftStopLampText.setVisibility(View.VISIBLE);
                    }
                    if (!stopLamp.isRightLamp()) {
                        rightStopLampText.setVisibility(View.GONE);
                    } else {
                        rightStopLampText.setVisibility(View.VISIBLE);
                    }

                    lampWarning = true;
                } else {
                    stopLampTitleLayout.setVisibility(View.GONE);
                    stopLampDetailLayout.setVisibility(View.GONE);
                }
            }

            if (turnSignalLamp != null) {
                if (turnSignalLamp.isTurnSignalLampStatus()) {
                    turnSignalTitleLayout.setVisibility(View.VISIBLE);
                    turnSignalDetailLayout.setVisibility(View.VISIBLE);

                    if (!turnSignalLamp.isLeftFrontLamp()) {
                        leftFrontTurnSignalText.setVisibility(View.GONE);
                    } else {
                        leftFrontTurnSignalText.setVisibility(View.VISIBLE);
                    }
                    if (!turnSignalLamp.isRightFrontLamp()) {
                        rightFrontTurnSignalText.setVisibility(View.GONE);
                    } else {
                        rightFrontTurnSignalText.setVisibility(View.VISIBLE);
                    }
                    if (!turnSignalLamp.isLeftRearLamp()) {
                        leftRearTurnSignalText.setVisibility(View.GONE);
                    } else {
                        leftRearTurnSignalText.setVisibility(View.VISIBLE);
                    }
                    if (!turnSignalLamp.isRightRearLamp()) {
                        rightRearTurnSignalText.setVisibility(View.GONE);
                    } else {
                        rightRearTurnSignalText.setVisibility(View.VISIBLE);
                    }

                    lampWarning = true;
                } else {
                    turnSignalTitleLayout.setVisibility(View.GONE);
                    turnSignalDetailLayout.setVisibility(View.GONE);
                }
            }

            // If any group flag is true, the warning text and the lamp detail block are shown. If
            // none is true, the normal text is shown and the whole block is hidden.
            if (lampWarning) {
                setTextColorRes(lightStatusText, R.color.colore63312);
                lightStatusText.setText(getResources().getString(R.string.app_seat_warning));
                lampStatusLayout.setVisibility(View.VISIBLE);
            } else {
                setTextColorRes(lightStatusText, R.color.color2ab626);
                lightStatusText.setText(getResources().getString(R.string.app_seat_normal));
                lampStatusLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * throttleFirst passes the first click in each one-second window and drops the rest, so fast
     * taps open at most one info dialog per second.
     */
    private void setupInfoClick() {
        RxView.clicks(vehicleIntroLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    SDMVehicleStatusInfoDialog.showWarningDialog(getActivity());
                });
    }

    /**
     * Opens the PIN popup for the VEHICLESTATUS command over the host's top view. The host
     * activity must be SDMRemoteHomeActivity, or the cast throws ClassCastException. The popup is
     * stored in remoteRequestDialog so isProgressRequired can close it.
     */
    private void requestCarStatus() {
        final SDMRemoteViewModel viewModel = new SDMRemoteViewModel(this);
        remoteRequestDialog = new PinPopupWindow(getActivity(), CarCommand.VEHICLESTATUS);
        SDMRemoteHomeActivity supportAuth = (SDMRemoteHomeActivity) getActivity();
        remoteRequestDialog.show(supportAuth.getTopView(), new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand carCommand) {
                // After the PIN is submitted, a cancelable message is shown while the request
                // runs; cancelling it calls redirectToLogin on the same view model.
                showCancelableMessage(R.string.app_carstatus_request_dialog, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        viewModel.redirectToLogin();
                    }
                });
                viewModel.fetchVehicleStatus(pin, new WeakResponseCallback<SDMRecentCarStatusResponse>(RemoteStatusFragment.this) {
                    @Override
                    public void onCallbackCodeError(int resultCode, SDMBaseError responseError) {
                        // On a result-code error, the base handling runs first and then the whole
                        // flow restarts, so the PIN popup opens again.
                        super.onCallbackCodeError(resultCode, responseError);
                        requestCarStatus();
                    }

                    @Override
                    public void onSuccess(SDMRecentCarStatusResponse recentCarStatusResponse) {
                        super.onSuccess(recentCarStatusResponse);
                        // Stores the reply first, then loadRecentStatus redraws from the value
                        // held in SDMAppDataUtil, so later loads see the same data.
                        SDMAppDataUtil.getInstance().setRecentCarStatusResponse(recentCarStatusResponse);
                        loadRecentStatus();
                    }
                });
            }
        });
    }

    /**
     * Does nothing for null, GEN1 and MOZEN modes. For the others it shows progress and fetches
     * the recent status without a PIN.
     */
    private void refreshCarStatus() {
        appMode = SDMAppDataUtil.getInstance().getAppMode();
        if (appMode == null || appMode.equals("GEN1") || appMode.equals("MOZEN")) {
            return;
        }

        showServerProgress();
        final SDMRemoteViewModel viewModel = new SDMRemoteViewModel(this);
        viewModel.fetchRecentCarStatus(new WeakResponseCallback<SDMRecentCarStatusResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError responseError) {
                super.handleResponseError(responseError);
            }

            @Override
            public void onSuccess(SDMRecentCarStatusResponse recentCarStatusResponse) {
                super.onSuccess(recentCarStatusResponse);
                // The response is stored even when null, but the screen is redrawn only for a
                // non-null response; otherwise the current recentCarStatus stays on screen.
                SDMAppDataUtil.getInstance().setRecentCarStatusResponse(recentCarStatusResponse);

                if (recentCarStatusResponse != null) {
                    recentCarStatus = recentCarStatusResponse;
                    updateStatusViews();
                }
            }
        });
    }

    /**
     * Public entry point that starts the PIN flow, the same as tapping the refresh view.
     */
    public void requestRefresh() {
        requestCarStatus();
    }

    /**
     * While the PIN popup is showing, dismisses it and returns true. Otherwise it sends
     * SDM_CLOSE_ACTION to the listener, if there is one, and returns false.
     */
    @Override
    public boolean isProgressRequired() {
        if (remoteRequestDialog != null && remoteRequestDialog.isShowing()) {
            remoteRequestDialog.dismiss();
            return true;
        } else {
            if (listener != null) {
                listener.onAction(ActionType.SDM_CLOSE_ACTION);
            }
            return false;
        }
    }

    /**
     * Fetches the recent status through refreshCarStatus, which skips the modes it excludes.
     */
    @Override
    public void onLoadComplete() {
        refreshCarStatus();
    }

    /**
     * Redraws the screen from the cached status.
     */
    @Override
    public void onLayoutReady() {
        loadRecentStatus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor is kept. Only when none was given is the host
        // context used, and only if it implements ResultListener2.
        if (listener == null && context instanceof ResultListener2) {
            listener = (ResultListener2) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close and refresh views are handled here; other ids do nothing.
        switch (view.getId()) {
            case R.id.id_close_view:
                if (listener != null) {
                    listener.onAction(ActionType.SDM_CLOSE_ACTION);
                }
                break;
            case R.id.id_refresh_status_layout:
                requestCarStatus();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_remote_status1, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds every view field before any update runs, since all updater methods dereference
        // these fields.
        vehicleIntroLayout = view.findViewById(R.id.id_vehicle_intro_layout);
        drivingDistanceText = (TextView) view.findViewById(R.id.id_driving_distance_textview);
        evRangeText = (TextView) view.findViewById(R.id.id_ev_range_textview);
        gasRangeText = (TextView) view.findViewById(R.id.id_gas_range_textview);
        lastUpdateText = (TextView) view.findViewById(R.id.id_lastupdate_time_textview);

        RippleView refreshLayout = (RippleView) view.findViewById(R.id.id_refresh_status_layout);
        RippleClickHelper.setDebouncedClickListener(refreshLayout, this);

        statusCarView = (SDMStatusCarView) view.findViewById(R.id.id_status_car_view);

        engineStatusLayout = view.findViewById(R.id.id_engine_status_layout);
        engineImage = (SDMImageTextView) view.findViewById(R.id.id_engine_image);
        engineStatusText = (TextView) view.findViewById(R.id.id_engine_status_textview);

        // The engine, lock, window title and hood icons have clicks disabled and their touch
        // listener removed, so they only display state.
        engineImage.setClickable(false);
        engineImage.setOnTouchListener(null);

        // Both charge panels are bound; updateChargeStatus shows at most one of them.
        statusChargeView = (SDMStatusChargeView) view.findViewById(R.id.id_status_charge_view);

        fcevStatusChargeView = (SDMFCEVStatusChargeView) view.findViewById(R.id.id_fcev_status_charge_view);

        climateLayout = view.findViewById(R.id.id_climate_layout);
        climateStatusText = (TextView) view.findViewById(R.id.id_climate_status_textview);
        temperatureText = (TextView) view.findViewById(R.id.id_temperature_textview);
        heatingRecyclerView = (RecyclerView) view.findViewById(R.id.id_heating_recyclerview);

        seatHeatLayout = view.findViewById(R.id.id_seat_heat_layout);
        frontLeftSeat = (SDMImageTextView) view.findViewById(R.id.id_front_left_seat);
        frontRightSeat = (SDMImageTextView) view.findViewById(R.id.id_front_right_seat);
        rearLeftSeat = (SDMImageTextView) view.findViewById(R.id.id_rear_left_seat);
        rearRightSeat = (SDMImageTextView) view.findViewById(R.id.id_rear_right_seat);

        lockImage = (SDMImageTextView) view.findViewById(R.id.id_lock_image);
        doorsStatusText = (TextView) view.findViewById(R.id.id_doors_status_textview);
        doorStatusLayout = view.findViewById(R.id.id_door_dtstatus_layout);

        doorImage = (ImageView) view.findViewById(R.id.id_door_image);
        firstDoorStatusText = (TextView) view.findViewById(R.id.id_firstdoor_status_textview);
        secondDoorStatusText = (TextView) view.findViewById(R.id.id_seconddoor_status_textview);
        thirdDoorStatusText = (TextView) view.findViewById(R.id.id_thirddoor_status_textview);
        fourthDoorStatusText = (TextView) view.findViewById(R.id.id_fourthdoor_status_textview);
        allCloseStatusLayout = view.findViewById(R.id.id_allclose_status_layout);
        doorOpenLayout = view.findViewById(R.id.id_door_open_layout);

        lockImage.setClickable(false);
        lockImage.setOnTouchListener(null);

        trunkImage = (ImageView) view.findViewById(R.id.id_trunk_image);
        trunkStatusText = (TextView) view.findViewById(R.id.id_trunck_status_textview);

        windowLayout = view.findViewById(R.id.id_window_layout);
        windowStatusText = (TextView) view.findViewById(R.id.id_window_status_textview);
        windowAllCloseLayout = view.findViewById(R.id.id_window_allclose_status_layout);
        windowOpenLayout = view.findViewById(R.id.id_window_open_layout);
        firstWindowStatusText = (TextView) view.findViewById(R.id.id_first_window_status_textview);
        secondWindowStatusText = (TextView) view.findViewById(R.id.id_second_window_status_textview);
        thirdWindowStatusText = (TextView) view.findViewById(R.id.id_third_window_status_textview);
        fourthWindowStatusText = (TextView) view.findViewById(R.id.id_fourth_window_status_textview);
        windowTitleImage = (SDMImageTextView) view.findViewById(R.id.id_window_title_image);
        windowTitleImage.setClickable(false);
        windowTitleImage.setOnTouchListener(null);
        windowImage = (ImageView) view.findViewById(R.id.id_window_image);

        sunroofLayout = view.findViewById(R.id.id_sunroof_layout);
        sunroofStatusText = (TextView) view.findViewById(R.id.id_sunroof_status_textview);
        hoodLayout = view.findViewById(R.id.id_hood_layout);
        hoodStatusText = (TextView) view.findViewById(R.id.id_hood_status_textview);
        hoodImage = (SDMImageTextView) view.findViewById(R.id.id_hood_status_imgtextview);

        hoodImage.setClickable(false);
        hoodImage.setOnTouchListener(null);

        batteryLayout = view.findViewById(R.id.id_battery_layout);
        batteryStatusText = (TextView) view.findViewById(R.id.id_battery_status_textview);


        smartKeyBatteryLayout = view.findViewById(R.id.id_smartkey_battery_layout);
        smartKeyBatteryStatusText = (TextView) view.findViewById(R.id.id_smartkey_battery_status_textview);

        lightLayout = view.findViewById(R.id.id_light_layout);
        lightStatusText = (TextView) view.findViewById(R.id.id_light_status_textview);

        lampStatusLayout = view.findViewById(R.id.id_lamp_dtstatus_layout);
        headLampTitleLayout = view.findViewById(R.id.id_head_lamp_status_title_layout);
        headLampDetailLayout = view.findViewById(R.id.id_head_lamp_status_detail_layout);
        leftLowHeadLampText = (TextView) view.findViewById(R.id.id_left_low_head_lamp_textview);
        rightLowHeadLampText = (TextView) view.findViewById(R.id.id_right_low_head_lamp_textview);
        leftHighHeadLampText = (TextView) view.findViewById(R.id.id_left_high_head_lamp_textview);
        rightHighHeadLampText = (TextView) view.findViewById(R.id.id_right_high_head_lamp_textview);
        leftBiFuncLampText = (TextView) view.findViewById(R.id.id_left_bi_func_lamp_textview);
        rightBiFuncLampText = (TextView) view.findViewById(R.id.id_right_bi_func_lamp_textview);
        stopLampTitleLayout = view.findViewById(R.id.id_stop_lamp_status_title_layout);
        stopLampDetailLayout = view.findViewById(R.id.id_stop_lamp_status_detail_layout);
        leftStopLampText = (TextView) view.findViewById(R.id.id_left_stop_lamp_textview);
        rightStopLampText = (TextView) view.findViewById(R.id.id_right_stop_lamp_textview);
        turnSignalTitleLayout = view.findViewById(R.id.id_turn_signal_lamp_status_title_layout);
        turnSignalDetailLayout = view.findViewById(R.id.id_turn_signal_lamp_status_detail_layout);
        leftFrontTurnSignalText = (TextView) view.findViewById(R.id.id_left_front_turn_signal_lamp_textview);
        rightFrontTurnSignalText = (TextView) view.findViewById(R.id.id_right_front_turn_signal_lamp_textview);
        leftRearTurnSignalText = (TextView) view.findViewById(R.id.id_left_rear_turn_signal_lamp_textview);
        rightRearTurnSignalText = (TextView) view.findViewById(R.id.id_right_rear_turn_signal_lamp_textview);

        // Close shares onClick with refresh; the two are told apart by view id.
        RippleView closeLayout = (RippleView) view.findViewById(R.id.id_close_view);
        RippleClickHelper.setDebouncedClickListener(closeLayout, this);

        // scrollView must be bound before scrollToStatusSection posts its scroll. The call also
        // sets appMode, which the PHEV check below reads.
        scrollView = (ScrollView) view.findViewById(R.id.id_status_scrollview);
        scrollToStatusSection();

        // Hides the engine row for PHEV and PHEV2 here; updateEngineStatus, run by
        // loadRecentStatus next, hides it for these modes too.
        if ("PHEV".equals(appMode) || "PHEV2".equals(appMode)) {
            engineStatusLayout.setVisibility(View.GONE);
        }

        // loadRecentStatus runs last, once every view is bound and the info click is set up.
        setupInfoClick();
        loadRecentStatus();
    }
}

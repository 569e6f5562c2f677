/*
 * Edits the climate reservation for an EV4. The displayed values come from a status object passed
 * in the intent and the temperature type from the user's vehicle options. The first climate
 * entry's temperature and defrost flag are shown and can be changed through a temperature picker
 * and a pair of checkboxes. On save, the chosen values are applied to every climate entry of the
 * status cached in SDMAppDataUtil, which is stored back before the screen finishes; no PIN is
 * asked.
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
import com.teltara.eubluelink.callback.PairSelectListener;
import com.teltara.eubluelink.components.SDMCheckBoxTextView;
import com.teltara.eubluelink.components.TemperaturePicker;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.HvacTemperatureFormatter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Climate settings adjustment screen.
 * EV4
 */
public class SDMEV4ClimateSetActivity extends SDMBaseActivity {
    /**
     * Used only to fill the screen; saving writes to the status cached in SDMAppDataUtil instead.
     */
    private SDMPollEV2StatusChargeResponse statusCharge;
    private TextView temperatureTextView;
    private SDMCheckBoxTextView defrostOnCheckbox;
    private SDMCheckBoxTextView defrostOffCheckbox;
    /**
     * Stays at the int default 0 when the vehicle info or its option block is missing. It is
     * passed to the formatter, the picker and setDefaultTemperature.
     */
    private int hvacTempType;

    /**
     * Temperature without the degree string; shared by the label, the picker's starting value and
     * the save step.
     */
    private String temperatureValue;

    private void loadIntentData() {
        statusCharge = (SDMPollEV2StatusChargeResponse) getIntent().getSerializableExtra("statusCharge");

        if (EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null){
            hvacTempType = EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType();
        }
    }

    /**
     * The action bar is set first, then views are bound, filled by showReservedValues and only
     * then given listeners.
     */
    private void initViews() {
        setupActionBar();
        defrostOnCheckbox = (SDMCheckBoxTextView) findViewById(R.id.id_defrost_on_checkbox);
        defrostOffCheckbox = (SDMCheckBoxTextView) findViewById(R.id.id_defrost_off_checkbox);
        temperatureTextView = (TextView) findViewById(R.id.id_temperature_textview);

        showReservedValues();

        setupListeners();
    }

    /**
     * Only entry 0 of the reservation list is shown, even though saving writes every entry.
     */
    private void showReservedValues() {
        // Show reservation options
        List<SDMReservHvaceInfo> reservHvaceInfo = statusCharge.getReservHvaceInfo();
        if (reservHvaceInfo != null && reservHvaceInfo.size() > 0){
            SDMReservHvaceInfo climateInfo = reservHvaceInfo.get(0);
            String temp = climateInfo.getAirTemp();
            if (!TextUtils.isEmpty(temp)){
                String tempValue = temp;
                // The check looks for an H anywhere, case-insensitively, but always removes just
                // the final character before formatting.
                if (temp.toUpperCase().contains("H")) {
                    // Strip the trailing character
                    tempValue = temp.substring(0, temp.length() - 1);
                }
                temperatureValue = HvacTemperatureFormatter.formatTemperature(this, hvacTempType, tempValue, true);

                // Remove degree character
                if (temperatureValue != null) {
                    // The degree string is stripped from the stored value and re-added only for
                    // the label, so temperatureValue stays a bare value for the picker and for
                    // saving.
                    temperatureValue = temperatureValue.replace(getResources().getString(R.string.app_degree), "");
                }

                temperatureTextView.setText(temperatureValue + getResources().getString(R.string.app_degree));
            } else {
                setDefaultTemperature(hvacTempType);
            }

            // Defrost on checks the first box; off checks the second, so exactly one of the pair
            // is always set.
            boolean defrost = climateInfo.isDefrost();
            if (defrost){
                defrostOnCheckbox.setChecked(true);
                defrostOffCheckbox.setChecked(false);
            } else {
                defrostOnCheckbox.setChecked(false);
                defrostOffCheckbox.setChecked(true);
            }
        } else {
            // With no reservation entries the screen shows defrost off and the default
            // temperature.
            defrostOnCheckbox.setChecked(false);
            defrostOffCheckbox.setChecked(true);
            setDefaultTemperature(hvacTempType);
        }
    }

    private void setupListeners() {
        // The two checkboxes act as one radio pair, each tap setting both states; the throttle
        // keeps only the first tap per second.
        RxView.clicks(defrostOnCheckbox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                defrostOnCheckbox.setChecked(true);
                defrostOffCheckbox.setChecked(false);
            }
        });

        RxView.clicks(defrostOffCheckbox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                defrostOnCheckbox.setChecked(false);
                defrostOffCheckbox.setChecked(true);
            }
        });

        RxView.clicks(temperatureTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showTemperaturePicker();
            }
        });
    }

    private void setupActionBar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_climate_set));
        setRightText(true, getResources().getString(R.string.app_save));
    }

    /**
     * The picker starts from the current bare value. Its callback stores the value and shows it
     * with the unit the picker returns.
     */
    private void showTemperaturePicker() {
        TemperaturePicker temperaturePicker = new TemperaturePicker();
        temperaturePicker.showTemperaturePicker(this, temperatureValue, hvacTempType, new PairSelectListener() {
            @Override
            public void onPairSelected(String value, String unit) {
                temperatureValue = value;
                temperatureTextView.setText(temperatureValue + unit);
            }
        });
    }

    /**
     * Puts a fixed default value into temperatureValue and shows it with the degree string.
     */
    private void setDefaultTemperature(int hvacTempType) {
        temperatureValue = "24.5";
        temperatureTextView.setText(temperatureValue + getResources().getString(R.string.app_degree));
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_ev4_climate_set);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        loadIntentData();
        initViews();
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }

    /**
     * The same root check as the other screens runs on each resume; confirming closes the whole
     * task, and exceptions are only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok),
                        null,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    @Override
    public void onRightClick(View view) {
        // Nothing to verify

        SDMPollEV2StatusChargeResponse chargeInfo = SDMAppDataUtil.getInstance().getStatusCharge();

        // Set climate settings
        List<SDMReservHvaceInfo> hvaceInfo = chargeInfo.getReservHvaceInfo();
        // Every entry gets the same defrost flag and temperature value. The label lookup uses each
        // entry's own temperature type, not the one read for display, and the label is then passed
        // through formatHexSuffix before being stored.
        if (hvaceInfo != null) {
            for (SDMReservHvaceInfo info : hvaceInfo){
                // Set defrost
                info.setDefrost(defrostOnCheckbox.isChecked());
                int hvacTempType = info.getHvacTempType();

                // Set temperature
                String tempValue = temperatureValue;
                String hvacTemp = HvacTemperatureFormatter.findTemperatureLabel(this, hvacTempType, tempValue);
                info.setAirTemp(HvacTemperatureFormatter.formatHexSuffix(hvacTemp));
            }
        }
        // The list is set back and the status stored again so that later readers of the cache see
        // the edits.
        chargeInfo.setReservHvaceInfo(hvaceInfo);
        SDMAppDataUtil.getInstance().setStatusCharge(chargeInfo);

        finish();
    }
}

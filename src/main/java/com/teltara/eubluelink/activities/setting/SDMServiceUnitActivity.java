/*
 * Lets the user pick kilometres or miles with two radio buttons and stores the choice in the
 * shared SDMAppDataUtil singleton. On start it reads the stored unit and shows it, and each click
 * applies and stores the new unit at once, with no separate save step.
 */
package com.teltara.eubluelink.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

public class SDMServiceUnitActivity extends SDMBaseActivity implements View.OnClickListener {
    private RadioButton kmButton;
    private RadioButton mileButton;

    private void bindViews() {
        kmButton = (RadioButton) findViewById(R.id.id_service_unit_km);
        mileButton = (RadioButton) findViewById(R.id.id_service_unit_mile);
        kmButton.setOnClickListener(this);
        mileButton.setOnClickListener(this);
    }

    private void loadUnit() {
        int unit = SDMAppDataUtil.getInstance().getUnit();
        applyUnit(unit);
    }

    private void applyUnit(int unit) {
        // 0 means kilometres; any other stored value, including an unknown one, shows miles.
        if (unit == 0) {
            kmButton.setChecked(true);
            mileButton.setChecked(false);
        } else {
            kmButton.setChecked(false);
            mileButton.setChecked(true);
        }
        // Also writes during loadUnit, where it stores back the same value it read.
        SDMAppDataUtil.getInstance().setUnit(unit);
    }

    @Override
    public void initSession(Bundle session) throws AppException {
        super.initSession(session);
        setContentView(R.layout.activity_service_unit);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_setting_unit));
        bindViews();
        loadUnit();
    }

    @Override
    public void onClick(View v) {
        int unit;
        switch (v.getId()) {
            case R.id.id_service_unit_km:
                unit = 0;
                break;
            case R.id.id_service_unit_mile:
                unit = 1;
                break;
            default:
                // Clicks from any other view change nothing.
                return;
        }
        applyUnit(unit);
    }
}

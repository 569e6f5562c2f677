package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.setting.SettingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMLanguageListActivity;
import com.teltara.eubluelink.activities.setting.SDMPushNotificationListActivity;
import com.teltara.eubluelink.activities.setting.SDMSOCActivity;
import com.teltara.eubluelink.activities.setting.SDMServiceAccessListActivity;
import com.teltara.eubluelink.activities.setting.SDMServiceUnitActivity;
import com.teltara.eubluelink.activities.setting.SDMSettingActivity;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void togglesAreStoredAndUnitChangesTheRow() throws Exception {
        StubServer.start();
        Activity s = settings();
        Switch haptic = s.findViewById(R.id.id_haptic_switch);
        boolean was = SDMAppDataUtil.getInstance().isHaptic();
        haptic.performClick();
        assertEquals(!was, SDMAppDataUtil.getInstance().isHaptic());
        assertTrue(texts(s), texts(s).contains("km"));
        Activity unit = row(s, R.id.id_service_unit_layout, SDMServiceUnitActivity.class);
        unit.findViewById(R.id.id_service_unit_mile).performClick();
        assertEquals(1, SDMAppDataUtil.getInstance().getUnit());
        unit.finish();
        shadowOf(s).receiveResult(new Intent(s, SDMServiceUnitActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(texts(s), texts(s).contains(s.getString(R.string.app_setting_mile)));
    }
}

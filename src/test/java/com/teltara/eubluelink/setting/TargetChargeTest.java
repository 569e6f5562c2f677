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
public class TargetChargeTest {

    @Test
    public void targetChargeLevelHasA50PercentFloorAndIsSentWithThePin() throws Exception {
        StubServer server = StubServer.start();
        Activity s = settings();
        tap(s.findViewById(R.id.id_soc_setting_layout));
        pin("1234");
        Activity soc = open(nextInApp(10000));
        assertEquals(SDMSOCActivity.class, soc.getClass());
        SeekBar fast = soc.findViewById(R.id.id_fast_charge_seekBar);
        assertEquals(7, fast.getProgress());
        fast.setProgress(1);
        assertEquals(4, fast.getProgress());
        assertTrue(texts(soc), texts(soc).contains("50%"));
        tap(soc.findViewById(R.id.id_send_to_car_btn));
        waitFor(() -> texts(soc).contains(soc.getString(R.string.soc_set_success)), 10000);
        assertEquals(50, car(server).getAsJsonArray("targetSOC").get(0).getAsJsonObject().get("targetSOClevel").getAsInt());
    }
}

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
public class PushSettingsTest {

    @Test
    public void pushMasterSwitchCascadesAndIsSaved() throws Exception {
        StubServer server = StubServer.start();
        Activity s = settings();
        Activity push = row(s, R.id.id_push_notification_layout, SDMPushNotificationListActivity.class);
        Switch master = push.findViewById(R.id.push_all_switch);
        waitFor(master::isChecked, 10000);
        master.performClick();
        assertFalse(((Switch) push.findViewById(R.id.remote_control_switch)).isChecked());
        tap(push.findViewById(R.id.id_title_right_view));
        waitFor(push::isFinishing, 10000);
        JsonObject saved = server.state.getAsJsonObject("pushSettings").entrySet().iterator().next().getValue().getAsJsonObject();
        assertFalse(saved.get("rcNotiYn").getAsBoolean());
        assertFalse(saved.get("vsNotiYn").getAsBoolean());
        assertTrue(saved.get("passengerNotiYn").getAsBoolean());
    }
}

package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.setting.SettingSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMPushNotificationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

/*
 * Drives the push-notification row of settings against a stub server. With app notifications off,
 * the row shows a dialog, and its positive button starts the system's app-details screen. With
 * notifications on, the same row opens the push list. There, turning the master switch off also
 * clears the remote-control switch, and the title's right view saves before the screen finishes.
 * The saved entry in the stub's pushSettings state is then read back field by field.
 */
package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.setting.SettingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMPushNotificationListActivity;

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
        // With notifications off for the app, the row offers the app's system settings instead.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        tap(s.findViewById(R.id.id_push_notification_layout));
        assertTrue(texts(s), texts(s).contains(s.getString(R.string.app_push_check)));
        // button1 is the dialog's positive button, and the intent it starts must carry the
        // app-details settings action.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(5000).getAction());
        // Notifications are turned back on, so the same row now leads to the push list and no
        // longer to the dialog.
        shadowOf(nm).setNotificationsEnabled(true);
        Activity push = row(s, R.id.id_push_notification_layout, SDMPushNotificationListActivity.class);
        Switch master = push.findViewById(R.id.push_all_switch);
        // Waits until the loaded settings have checked the master switch, so the click below turns
        // it off rather than on.
        waitFor(master::isChecked, 10000);
        master.performClick();
        assertFalse(((Switch) push.findViewById(R.id.remote_control_switch)).isChecked());
        tap(push.findViewById(R.id.id_title_right_view));
        waitFor(push::isFinishing, 10000);
        // Only the first entry of pushSettings is read, so this expects the save to be the first
        // one held there.
        JsonObject saved = server.state.getAsJsonObject("pushSettings").entrySet().iterator().next().getValue().getAsJsonObject();
        assertFalse(saved.get("rcNotiYn").getAsBoolean());
        assertFalse(saved.get("vsNotiYn").getAsBoolean());
        // The passenger flag stays true, while the master switch cleared the remote-control and vs
        // flags.
        assertTrue(saved.get("passengerNotiYn").getAsBoolean());
    }
}

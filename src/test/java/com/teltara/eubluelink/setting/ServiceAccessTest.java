/*
 * Checks the service-access screen against a stub server whose car has its second service switched
 * off. The test waits for the screen's own service-settings load and then toggles data gathering
 * twice. Disagreeing in the agreement dialog leaves the switch off. Agreeing sends a PUT to
 * agreements and turns the switch on. Leaving with back offers a save-and-leave dialog, and
 * confirming it writes the category status and the agreement into the car's stub state.
 */
package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.setting.SettingSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMServiceAccessListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceAccessTest {

    @Test
    public void dataGatheringNeedsAgreementAndLeavingAsksToSave() throws Exception {
        StubServer server = StubServer.start();
        // Index 1 of services is set false before settings opens, so the screen loads that service
        // already off.
        car(server).getAsJsonArray("services").get(1).getAsJsonObject().addProperty("categoryStatus", false);
        Activity s = settings();
        // Counts the setting/service calls made while settings loads, so the wait below can tell
        // the access screen's own load apart from them.
        long loads = server.calls.stream().filter(c -> c.contains("setting/service")).count();
        Activity access = row(s, R.id.id_service_access_layout, SDMServiceAccessListActivity.class);
        Switch gathering = access.findViewById(R.id.gathering_control_switch);
        waitFor(() -> server.calls.stream().filter(c -> c.contains("setting/service")).count() > loads, 10000);
        // A checked remote-control switch marks the loaded list as shown before gathering is
        // touched.
        waitFor(() -> ((Switch) access.findViewById(R.id.remote_control_switch)).isChecked(), 10000);
        gathering.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(access).contains("Data gathering"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_btn).performClick();
        // Lets the dialog's dismissal run before the switch is read.
        idle();
        assertFalse(gathering.isChecked());
        gathering.performClick();
        // Also requires isShowing, because the latest dialog can still be the one dismissed after
        // the first click.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && texts(access).contains("Data gathering"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        waitFor(() -> server.calls.stream().anyMatch(c -> c.startsWith("PUT") && c.contains("agreements")), 10000);
        idle();
        assertTrue(gathering.isChecked());
        access.onBackPressed();
        assertTrue(texts(access), texts(access).contains(access.getString(R.string.app_setting_service_access_savenleave)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(access::isFinishing, 10000);
        assertTrue(car(server).getAsJsonArray("services").get(1).getAsJsonObject().get("categoryStatus").getAsBoolean());
        // Matches the agreement as exact JSON text, so the field order (id, then agree) and the
        // lack of spaces both matter.
        assertTrue(car(server).getAsJsonArray("agrees").toString().contains("{\"id\":3,\"agree\":true}"));
    }
}

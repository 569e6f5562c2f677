/*
 * Walks the main settings screen against a stub server. One test toggles haptic and remote-home
 * and checks the stored values. It then opens and closes the HVAC screen in its setting mode and
 * switches the distance unit to miles, checking the row's label. Finally it taps the calendar row
 * twice: once with location service access off, and once with the car's driver index set to 3. The
 * other test sets the car's model type to FV and expects the target-charge row to be hidden.
 */
package com.teltara.eubluelink.setting;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.setting.SettingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.google.gson.Gson;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.remote.SDMHVACActivity;
import com.teltara.eubluelink.activities.setting.SDMServiceAccessListActivity;
import com.teltara.eubluelink.activities.setting.SDMServiceUnitActivity;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void togglesAreStoredUnitChangesTheRowAndCalendarChecksTheDriver() throws Exception {
        StubServer server = StubServer.start();
        Activity s = settings();
        Switch haptic = s.findViewById(R.id.id_haptic_switch);
        // Reads the stored value first, so the check holds whichever way the haptic setting
        // starts.
        boolean was = SDMAppDataUtil.getInstance().isHaptic();
        haptic.performClick();
        assertEquals(!was, SDMAppDataUtil.getInstance().isHaptic());
        // The remote-home toggle is stored, though the app reads it as on whatever it holds (isAppHomeStart).
        ((Switch) s.findViewById(R.id.id_remotehome_switch)).performClick();
        // The stored user info is checked through its Gson form, in which the click has left
        // appHomeStart false.
        assertTrue(new Gson().toJson(SDMAppDataUtil.getInstance().getUserInfo()).contains("\"appHomeStart\":false"));
        // The HVAC row opens the climate screen for settings: closing it keeps them without asking the car.
        Activity hvac = row(s, R.id.id_hvac_setting_layout, SDMHVACActivity.class);
        assertTrue(hvac.getIntent().getBooleanExtra("isFromSetting", false));
        tap(hvac.findViewById(R.id.id_close_view));
        assertTrue(hvac.isFinishing());
        // km is the unit the row shows before the switch below.
        assertTrue(texts(s), texts(s).contains("km"));
        Activity unit = row(s, R.id.id_service_unit_layout, SDMServiceUnitActivity.class);
        unit.findViewById(R.id.id_service_unit_mile).performClick();
        // Choosing miles stores unit 1.
        assertEquals(1, SDMAppDataUtil.getInstance().getUnit());
        unit.finish();
        // The return from the unit screen is delivered by hand with RESULT_CANCELED, and the row
        // label below still changes to miles.
        shadowOf(s).receiveResult(new Intent(s, SDMServiceUnitActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(texts(s), texts(s).contains(s.getString(R.string.app_setting_mile)));
        // Without the location service the calendar row offers the service-access screen instead.
        EUUserInfo.getInstance().setServiceAccessGis(false);
        tap(s.findViewById(R.id.id_calendar_layout));
        assertTrue(texts(s), texts(s).contains(s.getString(R.string.app_setting_service_access_disable)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(SDMServiceAccessListActivity.class.getName(), nextInApp(10000).getComponent().getClassName());
        // Restored so the next tap reaches the driver check instead of this dialog.
        EUUserInfo.getInstance().setServiceAccessGis(true);
        // The calendar row goes on only for the car's first two drivers.
        car(server).addProperty("driverIndex", 3);
        tap(s.findViewById(R.id.id_calendar_layout));
        // Waits because the driver index reaches the app through a server answer, not through
        // stored data.
        waitFor(() -> texts(s).contains(s.getString(R.string.available_account_text)), 10000);
    }

    @Test
    public void targetChargeRowOnlyForTheEv4Mode() throws Exception {
        StubServer server = StubServer.start();
        car(server).getAsJsonObject("profile").getAsJsonObject("basic").addProperty("modelType", "FV");
        Activity s = settings();
        // GONE rather than INVISIBLE, so the row takes no space for this model type.
        assertEquals(android.view.View.GONE, s.findViewById(R.id.id_soc_setting_layout).getVisibility());
    }
}

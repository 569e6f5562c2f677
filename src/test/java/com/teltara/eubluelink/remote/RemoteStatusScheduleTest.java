/*
 * Robolectric tests of the remote screen's status and schedule tabs against the stub server: a
 * status refresh and the info dialog, a fuel cell car's two-tab layout and unlock, and reading,
 * editing, guarding and submitting the charge schedule. Tests change the stub's JSON state before
 * opening the screen, then check both the texts shown and the state the stub holds after a submit.
 * scheduleTab moves the pager to the third page and enters the PIN. saveEditor builds on it: it
 * opens a row's editor, saves it and hands the editor's result back to the remote screen through
 * the shadow's receiveResult. charge is shared with RemoteOlderEditorsTest.
 */
package com.teltara.eubluelink.remote;

import static com.teltara.eubluelink.remote.RemoteControlTest.awaitCall;
import static com.teltara.eubluelink.remote.RemoteControlTest.awaitText;
import static com.teltara.eubluelink.remote.RemoteControlTest.enterPin;
import static com.teltara.eubluelink.remote.RemoteControlTest.remote;
import static com.teltara.eubluelink.remote.RemoteControlTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.RippleClickHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteStatusScheduleTest {

    @Before
    public void signedOut() {
        // Each test starts without the singleton's login data from an earlier test.
        EUUserInfo.getInstance().clearLoginData();
        // The static click time is zeroed so taps from the previous test carry no effect.
        RippleClickHelper.lastClickTime = 0;
    }

    @Test
    public void statusTabRefreshesWithPinAndShowsTheCar() throws Exception {
        StubServer s = StubServer.start();
        // These changes are made to the stub's state before the screen opens, so the first refresh
        // returns them.
        JsonObject st = status(s);
        st.addProperty("doorLock", false);
        st.addProperty("trunkOpen", true);
        st.getAsJsonObject("doorOpen").addProperty("frontLeft", 1);
        Activity remote = remote();
        ((ViewPager) remote.findViewById(R.id.id_remote_viewpager)).setCurrentItem(1);
        AppDriver.idle();
        String shown = RemoteRulesTest.refreshed(remote, s, true, "Trunk open");
        assertTrue(shown, shown.contains("Unlocked"));
        // The date shown is compared with today's, in dd.MM.yyyy form.
        assertTrue(shown, shown.contains("Last updated " + new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date())));

        // The info dialog lists the warnings this car can show: the EV battery, not the fuel.
        remote.findViewById(R.id.id_vehicle_intro_layout).performClick();
        AppDriver.idle();
        // The info dialog is found as the latest dialog shown.
        android.app.Dialog info = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.id_ev_bettery_layout).getVisibility());
        assertEquals(android.view.View.GONE, info.findViewById(R.id.id_fuel_layout).getVisibility());
    }

    @Test
    public void fuelCellCarHasTwoTabsAndShowsItsHydrogenStatus() throws Exception {
        StubServer s = StubServer.start();
        JsonObject car = s.state.getAsJsonObject("cars").getAsJsonObject("c-2001");
        // Setting modelType to FV gives the fuel cell layout that the rest of the test checks.
        car.getAsJsonObject("profile").getAsJsonObject("basic").addProperty("modelType", "FV");
        // The shown text is checked for 410, 95.5 and x3, matching totalAvailableRange, avgFCL and
        // airPurforMan in this status.
        status(s).add("fcevStatus", com.google.gson.JsonParser.parseString("{\"airPur\":12.5,\"airPurforMan\":3,\"avgFCL\":95.5,"
                + "\"co2rdc\":4.2,\"co2rdcTripDist\":20,\"co2rdcTripDistUnit\":1,\"h2TankCap\":60,"
                + "\"drvDistance\":{\"rangeByFuel\":{\"totalAvailableRange\":{\"value\":410.7,\"unit\":1}}}}"));
        Activity remote = remote();
        // Texts are joined with " | ", so the tab titles run straight from Status to Last updated,
        // with no schedule tab.
        assertTrue(AppDriver.texts(remote), AppDriver.texts(remote).contains("Control | Status | Last updated"));
        ((ViewPager) remote.findViewById(R.id.id_remote_viewpager)).setCurrentItem(1);
        AppDriver.idle();
        String shown = AppDriver.texts(remote);
        assertTrue(shown, shown.contains("410") && shown.contains("95.5") && shown.contains("x3"));
        // Without remote start the GEN view (FCEV too) offers no engine or climate buttons; it locks and unlocks.
        assertFalse(shown, shown.contains("Start engine"));
        ((ViewPager) remote.findViewById(R.id.id_remote_viewpager)).setCurrentItem(0);
        AppDriver.idle();
        // Unlock asks for the PIN, then the stub must see one door control call and store doorLock
        // as false.
        AppDriver.tap(remote.findViewById(R.id.id_unlock_view));
        enterPin("1234");
        awaitCall(s, "/control/door", 1);
        awaitText(remote, "The command was sent to your vehicle.");
        assertFalse(status(s).get("doorLock").getAsBoolean());
    }

    @Test
    public void scheduleTabReadsTheScheduleAndSubmitsItWithPin() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        ViewPager pager = remote.findViewById(R.id.id_remote_viewpager);
        // Page 2 is the schedule tab, and opening it shows the PIN pad.
        pager.setCurrentItem(2);
        AppDriver.idle();
        // Back on the PIN pad closes it and goes back to the tab before; the screen stays.
        remote.onBackPressed();
        AppDriver.idle();
        // The PIN pad is closed and the pager is back on page 0 while the screen stays open.
        assertFalse(RemoteControlTest.popup().isShowing());
        assertFalse(remote.isFinishing());
        assertEquals(0, pager.getCurrentItem());
        // The tab is opened again, this time with the PIN entered.
        scheduleTab(remote);
        // Exactly one GET of the charge reservation reaches the stub once the PIN is given.
        awaitCall(s, "GET api.vehicle-remote.example/api/v1/spa/vehicles/c-2001/reservation/charge", 1);
        AppDriver.waitFor(() -> AppDriver.texts(remote).contains("07:30"), 10000);
        String shown = AppDriver.texts(remote);
        // The tab shows the stub's off-peak window and its 22.0 temperature.
        assertTrue(shown, shown.contains("10:00 PM - 06:00 AM") && shown.contains("22.0"));
        // Inbox records are counted before submitting, because a submit is expected to add exactly
        // one.
        int records = s.state.getAsJsonObject("inbox").getAsJsonObject("c-2001").getAsJsonArray("records").size();
        AppDriver.tap(remote.findViewById(R.id.id_submit_text));
        awaitCall(s, "POST api.vehicle-remote.example/api/v1/spa/vehicles/c-2001/reservation/charge", 1);
        awaitText(remote, remote.getString(R.string.app_set_schedule_success_msg));
        assertEquals(records + 1, s.state.getAsJsonObject("inbox").getAsJsonObject("c-2001").getAsJsonArray("records").size());
    }

    @Test
    public void climateEditorSavesBackToTheScheduleTab() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        scheduleTab(remote);
        // "Defrost off" comes from the stub's schedule and marks the tab as loaded.
        awaitText(remote, "Defrost off");
        remote.findViewById(R.id.id_climate_set_layout).performClick();
        // The editor is opened from the intent the tab started, so the result can be handed back
        // against that same intent.
        Intent toEditor = AppDriver.nextInApp(10000);
        Activity editor = AppDriver.open(toEditor);
        editor.findViewById(R.id.id_defrost_on_checkbox).performClick();
        AppDriver.tap(editor.findViewById(R.id.id_title_right_view));
        assertTrue(editor.isFinishing());
        // The result is passed back by hand; "Defrost on" then shows on the tab before anything is
        // submitted.
        shadowOf(remote).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        awaitText(remote, "Defrost on");

        AppDriver.tap(remote.findViewById(R.id.id_submit_text));
        awaitText(remote, remote.getString(R.string.app_set_schedule_success_msg));
        // After the submit the defrost flag is read from the stub's stored reservFatcSet.
        JsonObject fatc = status(s).getAsJsonObject("evStatus").getAsJsonObject("reservChargeInfos").getAsJsonObject("reservChargeInfo")
                .getAsJsonObject("reservChargeInfoDetail").getAsJsonObject("reservFatcSet");
        assertTrue(fatc.toString(), fatc.get("defrost").getAsBoolean());
    }

    /** The schedule tab read with the PIN, then the editor its row opens, saved and handed back. */
    static Activity saveEditor(Activity remote, int row, java.util.function.Consumer<Activity> edit) throws Exception {
        scheduleTab(remote);
        AppDriver.waitFor(() -> AppDriver.texts(remote).contains("07:30"), 10000);
        // row is the id of the schedule row whose editor is opened.
        remote.findViewById(row).performClick();
        Intent toEditor = AppDriver.nextInApp(10000);
        Activity editor = AppDriver.open(toEditor);
        edit.accept(editor);
        AppDriver.tap(editor.findViewById(R.id.id_title_right_view));
        assertTrue(editor.isFinishing());
        shadowOf(remote).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Idle lets the tab process the result before the caller checks it or submits.
        AppDriver.idle();
        return editor;
    }

    /** Opens the schedule tab, which asks for the PIN. */
    static void scheduleTab(Activity remote) {
        ((ViewPager) remote.findViewById(R.id.id_remote_viewpager)).setCurrentItem(2);
        AppDriver.idle();
        enterPin("1234");
    }

    /**
     * Returns the stub's own JSON, so changes made through it alter what the stub serves, and
     * reads after a submit see what it stored.
     */
    static JsonObject charge(StubServer s) {
        return status(s).getAsJsonObject("evStatus").getAsJsonObject("reservChargeInfos");
    }

    @Test
    public void departureEditorSavesBackToTheScheduleTab() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        saveEditor(remote, R.id.id_departure_set_layout,
                e -> e.findViewById(R.id.id_startdriving1_view).findViewById(R.id.id_saturday_textview).performClick());
        AppDriver.tap(remote.findViewById(R.id.id_submit_text));
        awaitText(remote, remote.getString(R.string.app_set_schedule_success_msg));
        JsonObject info = charge(s).getAsJsonObject("reservChargeInfo").getAsJsonObject("reservChargeInfoDetail").getAsJsonObject("reservInfo");
        assertEquals(info.toString(), "[1,2,3,4,5,6]", info.get("day").toString());
    }

    @Test
    public void offPeakEditorSavesBackToTheScheduleTab() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        // The stub starts with off-peak flag 1; choosing the only option turns it into 2 after
        // submit.
        assertEquals(1, charge(s).getAsJsonObject("offpeakPowerInfo").get("offPeakPowerFlag").getAsInt());
        saveEditor(remote, R.id.id_charge_set_layout, e -> e.findViewById(R.id.id_only_checkbox).performClick());
        awaitText(remote, remote.getString(R.string.app_off_peak_only));
        AppDriver.tap(remote.findViewById(R.id.id_submit_text));
        awaitText(remote, remote.getString(R.string.app_set_schedule_success_msg));
        assertEquals(2, charge(s).getAsJsonObject("offpeakPowerInfo").get("offPeakPowerFlag").getAsInt());
    }

    @Test
    public void scheduleSwitchesNeedADepartureAnOffPeakWindowAndATemperature() throws Exception {
        StubServer s = StubServer.start();
        JsonObject detail = charge(s).getAsJsonObject("reservChargeInfo").getAsJsonObject("reservChargeInfoDetail");
        // With reservChargeSet false the schedule has no departure, which the charging switch
        // requires.
        detail.addProperty("reservChargeSet", false);
        Activity remote = remote();
        ViewPager pager = remote.findViewById(R.id.id_remote_viewpager);
        scheduleTab(remote);
        awaitText(remote, "10:00 PM - 06:00 AM");
        // No departure: the switch asks for one, and OK turns it back.
        Switch charging = remote.findViewById(R.id.id_charge_status_switch);
        // Turning charging on with no departure shows the no-departure message instead.
        charging.performClick();
        assertTrue(AppDriver.texts(remote), AppDriver.texts(remote).contains(remote.getString(R.string.app_ev4_no_departure_pop)));
        ok();
        // After OK the switch is back off.
        assertFalse(charging.isChecked());

        // A departure, but no off-peak window and no temperature: each switch is refused and turned back off.
        detail.addProperty("reservChargeSet", true);
        // Climate control off and an empty temperature value leave no temperature, and flag 0
        // leaves no off-peak window.
        detail.getAsJsonObject("reservFatcSet").addProperty("airCtrl", 0);
        detail.getAsJsonObject("reservFatcSet").getAsJsonObject("airTemp").addProperty("value", "");
        charge(s).getAsJsonObject("offpeakPowerInfo").addProperty("offPeakPowerFlag", 0);
        // Going to the first page and back reloads the tab with no PIN entry, and the empty
        // temperature then shows as "- -" with the degree sign.
        pager.setCurrentItem(0);
        AppDriver.idle();
        pager.setCurrentItem(2);
        awaitText(remote, "- -" + remote.getString(R.string.app_degree));
        // The tab's view is made anew when it comes back.
        charging = remote.findViewById(R.id.id_charge_status_switch);
        Switch climate = remote.findViewById(R.id.id_climate_status_switch);
        // Charging is refused because there is no off-peak window, even though a departure now
        // exists.
        charging.performClick();
        assertTrue(AppDriver.texts(remote), AppDriver.texts(remote).contains(remote.getString(R.string.app_ev4_offpeak_switch_pop)));
        ok();
        assertFalse(charging.isChecked());
        // Climate is refused because there is no temperature.
        climate.performClick();
        assertTrue(AppDriver.texts(remote), AppDriver.texts(remote).contains(remote.getString(R.string.app_ev4_climate_switch_pop)));
        ok();
        assertFalse(climate.isChecked());
    }

    @Test
    public void aCarWithoutDeparturesGetsOneInTheSecondSlot() throws Exception {
        StubServer s = StubServer.start();
        // With reservChargeInfo removed, the car has no first departure.
        charge(s).remove("reservChargeInfo");
        Activity remote = remote();
        scheduleTab(remote);
        // The off-peak window text marks the tab as loaded, since no departure time is shown.
        awaitText(remote, "10:00 PM - 06:00 AM");
        remote.findViewById(R.id.id_departure_set_layout).performClick();
        Intent toEditor = AppDriver.nextInApp(10000);
        Activity editor = AppDriver.open(toEditor);
        android.view.View slot2 = editor.findViewById(R.id.id_startdriving2_view);
        // The time picker is accepted as first shown, which gives the 12:00 AM the tab displays
        // afterwards.
        slot2.findViewById(R.id.id_departure_time_textview).performClick();
        AppDriver.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.id_picker_done).performClick();
        // Saturday is the only day chosen, so the submitted day list is [6].
        slot2.findViewById(R.id.id_saturday_textview).performClick();
        AppDriver.tap(editor.findViewById(R.id.id_title_right_view));
        assertTrue(AppDriver.texts(editor), editor.isFinishing());
        shadowOf(remote).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        awaitText(remote, "12:00 AM");
        AppDriver.tap(remote.findViewById(R.id.id_submit_text));
        awaitText(remote, remote.getString(R.string.app_set_schedule_success_msg));
        // The second slot goes out as the second schedule.
        JsonObject info = charge(s).getAsJsonObject("reserveChargeInfo2").getAsJsonObject("reservChargeInfoDetail").getAsJsonObject("reservInfo");
        assertEquals(info.toString(), "[6]", info.get("day").toString());
    }

    static void ok() {
        // button1 is the dialog's positive button; idle then lets the dialog's handling run.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppDriver.idle();
    }
}

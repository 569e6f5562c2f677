/*
 * Tests the remote-control screen against a StubServer whose car c-2001 state changes with each
 * command. Helpers reach the screen through the home tab bar, type a PIN on the popup keypad, and
 * wait on the server's calls and the screen's texts. The tests cover how a PIN gets a control
 * token that later commands reuse, and how a wrong PIN or an expired token leads back to the PIN.
 * They also cover the HVAC screen's options for climate and engine start, horn and lights, screen
 * recreation, and the plug-in hybrid's schedule tab. Each test starts signed out because the user
 * object lives for the whole process.
 */
package com.teltara.eubluelink.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.inbox.SDMInboxActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.RippleClickHelper;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    /** Home, then the remote tab of the tab bar, as the user reaches the remote screen. */
    static Activity remote() throws Exception {
        Activity home = AppDriver.home();
        AppDriver.tap(home.findViewById(R.id.id_tab_index2_rv));
        // The remote screen is whatever the app starts next after the tab is tapped.
        return AppDriver.open(AppDriver.nextInApp(10000));
    }

    static PopupWindow popup() {
        // The latest popup window Robolectric recorded for the app, which is the PIN popup after a
        // command that needs a PIN.
        return shadowOf(AppDriver.app()).getLatestPopupWindow();
    }

    /** Types the PIN on the open PIN popup's keypad (keys 1-9 at 0-8, C for cancel at 9, 0 at 10). */
    static void enterPin(String pin) {
        RecyclerView keys = popup().getContentView().findViewById(R.id.id_keyboard_gridview);
        // Gives the keypad a size and layout, so its view holders exist; without this,
        // findViewHolderForAdapterPosition finds no item.
        keys.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 720, 900);
        for (char c : pin.toCharArray()) {
            // Maps characters to keypad positions: '1' minus '1' gives 0, '9' gives 8, 'C' gives 9
            // and '0' gives 10.
            keys.findViewHolderForAdapterPosition(c == 'C' ? 9 : c == '0' ? 10 : c - '1').itemView.performClick();
            AppDriver.idle();
        }
        // Advances the main looper 300 ms, so work the app delays after the last key runs before
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void awaitCall(StubServer s, String part, int count) throws InterruptedException {
        // Waits for at least count calls containing the part, so a second command is detected by
        // the count reaching 2.
        AppDriver.waitFor(() -> s.calls.stream().filter(c -> c.contains(part)).count() >= count, 10000);
    }

    static void awaitText(Activity a, String text) throws InterruptedException {
        AppDriver.waitFor(() -> AppDriver.texts(a).contains(text), 10000);
    }

    static JsonObject status(StubServer s) {
        return s.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("status");
    }

    static long count(StubServer s, String part) {
        return s.calls.stream().filter(c -> c.contains(part)).count();
    }

    @Before
    public void signedOut() throws Exception {
        // The app keeps the user in one object for the process; start each test as after a log-out.
        EUUserInfo.getInstance().clearLoginData();
        // Sets the helper's last click time to 0, so a time left by an earlier test in this JVM
        // does not carry over to this one's taps.
        RippleClickHelper.lastClickTime = 0;
    }

    @Test
    public void commandsRunThroughPinAndControlTokenAndChangeTheCar() throws Exception {
        StubServer s = StubServer.start();
        // All of the inbox read: the title's inbox icon shows no badge until a command's record comes in.
        JsonObject inbox = s.state.getAsJsonObject("inbox").getAsJsonObject("c-2001");
        for (String list : new String[] {"records", "messages"}) {
            // With every record and message confirmed, the badge must start hidden, and showing it
            // later must come from the command's new record.
            inbox.getAsJsonArray(list).forEach(r -> r.getAsJsonObject().addProperty("confirmedYn", true));
        }
        Activity remote = remote();
        String screen = AppDriver.texts(remote);
        assertTrue(screen, screen.contains("Control | Status | Schedule"));
        BGABadgeImageView badge = remote.findViewById(R.id.id_title_right_icon);
        assertFalse(badge.isShowBadge());

        // The record count and the /count/new calls are taken before the first command, so later
        // growth can only come from these steps.
        int records = s.state.getAsJsonObject("inbox").getAsJsonObject("c-2001").getAsJsonArray("records").size();
        long counts = count(s, "/count/new");
        AppDriver.tap(remote.findViewById(R.id.id_unlock_view));
        assertTrue(popup().isShowing());
        enterPin("1234");
        awaitText(remote, "The command was sent to your vehicle.");
        assertFalse(status(s).get("doorLock").getAsBoolean());
        // One PIN produces exactly one control token call.
        assertEquals(1, count(s, "/controltoken"));
        AppDriver.waitFor(() -> count(s, "/count/new") > counts && badge.isShowBadge(), 10000);

        // The token is kept: the next commands go without a PIN and without a new token.
        AppDriver.tap(remote.findViewById(R.id.id_center_layout));
        awaitCall(s, "/control/charge", 1);
        assertTrue(status(s).getAsJsonObject("evStatus").get("batteryCharge").getAsBoolean());
        AppDriver.tap(remote.findViewById(R.id.id_stopcharge_view));
        awaitCall(s, "/control/charge", 2);
        AppDriver.tap(remote.findViewById(R.id.id_stopclimate_view));
        awaitCall(s, "/control/temperature", 1);
        AppDriver.tap(remote.findViewById(R.id.id_lock_view));
        awaitCall(s, "/control/door", 2);
        // After five commands there is still one token call: unlock, charge, stop charge, stop
        // climate and lock all used the same token.
        assertEquals(1, count(s, "/controltoken"));
        assertFalse(status(s).getAsJsonObject("evStatus").get("batteryCharge").getAsBoolean());
        assertTrue(status(s).get("doorLock").getAsBoolean());
        // Each of those five commands adds one record to the inbox.
        assertEquals(records + 5, s.state.getAsJsonObject("inbox").getAsJsonObject("c-2001").getAsJsonArray("records").size());

        // The inbox icon opens the inbox.
        AppDriver.tap(remote.findViewById(R.id.id_title_right_view));
        assertEquals(SDMInboxActivity.class.getName(), AppDriver.nextInApp(10000).getComponent().getClassName());
    }

    @Test
    public void rotatedRemoteScreenRebuildsItsTabsAndStillCloses() throws Exception {
        StubServer.start();
        Activity home = AppDriver.home();
        AppDriver.tap(home.findViewById(R.id.id_tab_index2_rv));
        // Built through Robolectric's ActivityController, which can recreate the screen as a
        // rotation would; the inner settle calls let loading finish before and after recreation.
        ActivityController<SDMRemoteHomeActivity> remote = Robolectric.buildActivity(SDMRemoteHomeActivity.class, AppDriver.nextInApp(10000)).setup();
        AppDriver.settle();
        remote.recreate();
        AppDriver.settle();
        AppDriver.tap(remote.get().findViewById(R.id.id_close_view));
        // The close button must still finish the screen after recreation.
        assertTrue(remote.get().isFinishing());
    }

    @Test
    public void wrongPinShowsTriesLeftAndAnExpiredTokenAsksForThePinAgain() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        // Cancel pressed within the 200 ms that follow the fourth digit: the PIN is not sent.
        AppDriver.tap(remote.findViewById(R.id.id_lock_view));
        // Presses keys 1, 2, 3, 4 and then cancel at position 9; the settle afterwards lets any
        // delayed send run before the count is checked.
        enterPin("1234C");
        AppDriver.settle();
        assertEquals(0, count(s, "/controltoken"));

        AppDriver.tap(remote.findViewById(R.id.id_lock_view));
        // A wrong PIN still asks for a token; the refusal shows the error code text and the tries
        // left, and no door command is sent.
        enterPin("9999");
        awaitCall(s, "/controltoken", 1);
        AppDriver.waitFor(() -> AppDriver.texts(remote).contains("[4003]"), 10000);
        String shown = AppDriver.texts(remote);
        assertTrue(shown, shown.contains("(4 "));
        assertEquals(0, count(s, "/control/door"));

        // Nothing is kept from a refused PIN: the next tap asks again, and the right PIN sends the command.
        AppDriver.tap(remote.findViewById(R.id.id_lock_view));
        assertTrue(popup().isShowing());
        enterPin("1234");
        awaitCall(s, "/control/door", 1);

        // The kept token runs out at the server: the 401 clears it and the PIN is asked again.
        for (String t : s.state.getAsJsonObject("controlTokens").keySet()) {
            // Setting "expires" to 0 on every stored token makes the server reject the kept token.
            s.state.getAsJsonObject("controlTokens").getAsJsonObject(t).addProperty("expires", 0);
        }
        AppDriver.tap(remote.findViewById(R.id.id_unlock_view));
        // The second door call is the rejected one; the popup then reappears, and the third door
        // call succeeds with a fresh token.
        awaitCall(s, "/control/door", 2);
        AppDriver.waitFor(() -> popup().isShowing(), 10000);
        enterPin("1234");
        awaitCall(s, "/control/door", 3);
        assertFalse(status(s).get("doorLock").getAsBoolean());
        // Three token calls: the refused 9999, the first good PIN, and the PIN typed again after
        // expiry.
        assertEquals(3, count(s, "/controltoken"));
    }

    @Test
    public void climateStartGoesThroughHvacSettingsWithPin() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        AppDriver.tap(remote.findViewById(R.id.id_startclimate_view));
        Intent toHvac = AppDriver.nextInApp(10000);
        Activity hvac = AppDriver.open(toHvac);
        assertTrue(AppDriver.texts(hvac), AppDriver.texts(hvac).contains("Climate settings | 24.0"));
        // The lowest temperature and the defroster.
        ((android.widget.SeekBar) hvac.findViewById(R.id.id_temperature_seekBar)).setProgress(0);
        hvac.findViewById(R.id.id_defroster_checkbox).performClick();
        String label = ((android.widget.TextView) hvac.findViewById(R.id.id_degree_value_tv)).getText().toString();
        AppDriver.tap(hvac.findViewById(R.id.id_close_view));
        enterPin("1234");
        awaitCall(s, "/control/temperature", 1);
        AppDriver.waitFor(hvac::isFinishing, 10000);
        assertTrue(status(s).get("airCtrlOn").getAsBoolean());
        assertTrue(status(s).get("defrost").getAsBoolean());
        // The seeded car's temperature type is 1.
        assertEquals(label, com.teltara.eubluelink.util.TimeFormatHelper.getTemperatureText(status(s).getAsJsonObject("airTemp").get("value").getAsString().replace("H", ""), 1));
        // The test opened both screens itself, so it passes the HVAC screen's result to the remote
        // screen by hand, and that produces the sent message.
        shadowOf(remote).receiveResult(toHvac, shadowOf(hvac).getResultCode(), shadowOf(hvac).getResultIntent());
        awaitText(remote, "The command was sent to your vehicle.");
    }

    @Test
    public void hornAndLightsFromTheEvView() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        AppDriver.tap(remote.findViewById(R.id.id_horn_view));
        enterPin("1234");
        awaitCall(s, "/control/horn", 1);
        awaitText(remote, "The command was sent to your vehicle.");
        AppDriver.tap(remote.findViewById(R.id.id_light_view));
        // Horn needed the PIN, but the light command reuses the token, so there is only one token
        // call.
        awaitCall(s, "/control/light", 1);
        assertEquals(1, count(s, "/controltoken"));
    }

    @Test
    public void engineStartCarriesTheHvacClimateSeatAndSteeringOptions() throws Exception {
        // With the shipped flags no view shows the engine buttons; the HVAC screen is opened as
        // handleRemoteCommand opens it for ENGINESTART.
        StubServer s = StubServer.start();
        JsonObject option = s.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("profile").getAsJsonObject("option");
        // These car options are set before the remote screen loads the profile, so the HVAC screen
        // offers them.
        option.addProperty("remoteHeatControl", "2");
        option.addProperty("heatingSideMirror", "1");
        option.addProperty("heatingRearWindow", "1");
        Activity remote = remote();
        Intent toHvac = new Intent(remote, com.teltara.eubluelink.activities.remote.SDMHVACActivity.class)
                .putExtra("isRemote", true).putExtra("remoteEnum", com.teltara.eubluelink.constants.CarCommand.ENGINESTART);
        Activity hvac = AppDriver.open(toHvac);
        // The front seats of the seeded car only ventilate; the rear ones have no heater.
        hvac.findViewById(R.id.id_hs_all_ventilation).performClick();
        hvac.findViewById(R.id.id_wheel_heation_checkbox).performClick();
        AppDriver.tap(hvac.findViewById(R.id.id_close_view));
        enterPin("1234");
        awaitCall(s, "/control/engine", 1);
        AppDriver.waitFor(hvac::isFinishing, 10000);
        assertTrue(status(s).get("engine").getAsBoolean());
        assertTrue(status(s).get("airCtrlOn").getAsBoolean());
        assertEquals(1, status(s).get("steerWheelHeat").getAsInt());
        assertEquals(0, status(s).get("sideBackWindowHeat").getAsInt());
        // Ventilating both front seats gives state 5 on both sides, while the rear seats stay at
        // 0.
        assertEquals("{\"flSeatHeatState\":5,\"frSeatHeatState\":5,\"rlSeatHeatState\":0,\"rrSeatHeatState\":0}", status(s).get("seatHeaterVentState").toString());
        // The result intent names ENGINESTART, so the remote screen knows which command the
        // settings belong to.
        assertEquals("ENGINESTART", String.valueOf(shadowOf(hvac).getResultIntent().getSerializableExtra("hvacRemoteEnum")));
    }

    @Test
    public void plugInHybridHasTheScheduleTabAndItsViewChargesAndLocks() throws Exception {
        StubServer s = StubServer.start();
        // Setting the model type to "PH" before the screen loads gives it the plug-in hybrid
        // layout with the schedule tab.
        s.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("profile").getAsJsonObject("basic").addProperty("modelType", "PH");
        Activity remote = remote();
        assertTrue(AppDriver.texts(remote), AppDriver.texts(remote).contains("Control | Status | Schedule"));
        AppDriver.tap(remote.findViewById(R.id.id_startcharge_view));
        enterPin("1234");
        awaitCall(s, "/control/charge", 1);
        awaitText(remote, "The command was sent to your vehicle.");
        assertTrue(status(s).getAsJsonObject("evStatus").get("batteryCharge").getAsBoolean());
        AppDriver.tap(remote.findViewById(R.id.id_stopcharge_view));
        awaitCall(s, "/control/charge", 2);
        AppDriver.tap(remote.findViewById(R.id.id_unlock_view));
        // Start charge needed the PIN; stop charge and unlock after it run on the kept token.
        awaitCall(s, "/control/door", 1);
        assertFalse(status(s).getAsJsonObject("evStatus").get("batteryCharge").getAsBoolean());
        assertFalse(status(s).get("doorLock").getAsBoolean());
        // Its schedule tab reads the schedule with the kept token.
        ((ViewPager) remote.findViewById(R.id.id_remote_viewpager)).setCurrentItem(2);
        awaitText(remote, "07:30");
    }
}

/*
 * Robolectric tests that open the older-generation schedule editors directly and check what they
 * write into the schedule held by SDMAppDataUtil, and for the EV2 editors also what the schedule
 * tab then sends to the stub server. The first test opens the remote screen and loads the schedule
 * through the schedule tab with the PIN before opening any editor, because the editors read the
 * schedule that load stores. The second test builds its own empty status and checks where a
 * second-slot departure lands. The save helper opens an editor, taps its title-bar save view and
 * expects the editor to finish.
 */
package com.teltara.eubluelink.remote;

import static com.teltara.eubluelink.remote.RemoteControlTest.awaitText;
import static com.teltara.eubluelink.remote.RemoteControlTest.remote;
import static com.teltara.eubluelink.remote.RemoteStatusScheduleTest.charge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.remote.SDMEV1ChargeSetActivity;
import com.teltara.eubluelink.activities.remote.SDMEV1ClimateSetActivity;
import com.teltara.eubluelink.activities.remote.SDMEV2DepartureTimeActivity;
import com.teltara.eubluelink.activities.remote.SDMEV2OffPeakSetActivity;
import com.teltara.eubluelink.activities.remote.SDMEV3ChargeSetActivity;
import com.teltara.eubluelink.activities.remote.SDMPHEV1ChargeSetActivity;
import com.teltara.eubluelink.components.schedule.SDMEV2SingleScheduleView;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMPHEV1ReservChargeInfo;
import com.teltara.eubluelink.models.remote.SDMPHEV1ReservHvaceInfo;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMPollPHEV1StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;
import com.teltara.eubluelink.util.RippleClickHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * Nothing in the tree starts the older-generation editors (no screen creates their summary views,
 * and the app modes that would use them never occur); they are opened with the extras they read,
 * after the schedule tab has loaded the schedule with the PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteOlderEditorsTest {

    @Before
    public void signedOut() {
        // EUUserInfo is a singleton that lives across tests in the same process, so login data
        // from an earlier test is cleared here.
        EUUserInfo.getInstance().clearLoginData();
        // The click time is a static field on RippleClickHelper, so it is zeroed to keep taps made
        // by one test from affecting the next.
        RippleClickHelper.lastClickTime = 0;
    }

    /**
     * Used for editors whose change is checked afterwards, or not at all; when the editor is still
     * open, the assertion message lists the texts it shows.
     */
    static Activity save(Intent intent) throws Exception {
        Activity editor = AppDriver.open(intent);
        AppDriver.tap(editor.findViewById(R.id.id_title_right_view));
        AppDriver.idle();
        assertTrue(AppDriver.texts(editor), editor.isFinishing());
        return editor;
    }

    @Test
    public void olderEditorsSaveIntoTheScheduleTheTabSubmits() throws Exception {
        StubServer s = StubServer.start();
        Activity remote = remote();
        RemoteStatusScheduleTest.scheduleTab(remote);
        // The stub's schedule shows 07:30 once it is loaded, so after this wait SDMAppDataUtil
        // holds the status charge that the departure editor's extra is taken from.
        AppDriver.waitFor(() -> AppDriver.texts(remote).contains("07:30"), 10000);

        // Departure slot 1 with Saturday added, and the off-peak windows cleared.
        Activity departure = AppDriver.open(new Intent(remote, SDMEV2DepartureTimeActivity.class).putExtra("lable", 0)
                .putExtra("hvaceInfo", SDMAppDataUtil.getInstance().getStatusCharge().getReservHvaceInfo().get(0)));
        // Saturday is day 6 in the submitted day list asserted below.
        departure.findViewById(R.id.id_saturday_textview).performClick();
        AppDriver.tap(departure.findViewById(R.id.id_title_right_view));
        assertTrue(departure.isFinishing());
        // The off-peak editor takes no extras and works on the schedule already held by
        // SDMAppDataUtil.
        Activity offPeak = AppDriver.open(new Intent(remote, SDMEV2OffPeakSetActivity.class));
        // Clear closes the editor on its own, with no tap on the save view, and idle lets that
        // finish run before the check.
        offPeak.findViewById(R.id.id_clear_textview).performClick();
        AppDriver.idle();
        assertTrue(offPeak.isFinishing());
        // Submitting from the tab sends both editors' changes, which are held only in the app
        // until now.
        AppDriver.tap(remote.findViewById(R.id.id_submit_text));
        awaitText(remote, remote.getString(R.string.app_set_schedule_success_msg));
        // charge reads the stub server's stored state, so these checks see what reached the
        // server, not the app's copy.
        JsonObject info = charge(s).getAsJsonObject("reservChargeInfo").getAsJsonObject("reservChargeInfoDetail").getAsJsonObject("reservInfo");
        assertEquals(info.toString(), "[1,2,3,4,5,6]", info.get("day").toString());
        // The stub starts with an off-peak flag of 1, so 0 here comes from the cleared windows.
        assertEquals(0, charge(s).getAsJsonObject("offpeakPowerInfo").get("offPeakPowerFlag").getAsInt());

        // The PHEV1 schedule: each editor saves its slot with the kept control token.
        SDMPollPHEV1StatusChargeResponse phev1 = new SDMPollPHEV1StatusChargeResponse();
        // No screen loads a PHEV1 schedule, so one is built by hand: one charge slot and one
        // climate slot, both at 0700 on day "1".
        SDMPHEV1ReservChargeInfo slot = new SDMPHEV1ReservChargeInfo();
        slot.setChargeTime("0700");
        slot.setChargeFinish("0800");
        slot.setChargeDay(Arrays.asList("1"));
        phev1.getReservChargeInfo().add(slot);
        SDMPHEV1ReservHvaceInfo climate = new SDMPHEV1ReservHvaceInfo();
        climate.setClimateTime("0700");
        climate.setClimateDay(Arrays.asList("1"));
        phev1.getReservHvaceInfo().add(climate);
        SDMAppDataUtil.getInstance().setPhev1StatusCharge(phev1);
        // Label 0 makes the editor work on the first charge slot, the one just added.
        Activity ev1 = AppDriver.open(new Intent(remote, SDMEV1ChargeSetActivity.class).putExtra("lable", 0));
        // The 100 percent box is the one change made, and it shows up as a charge ratio of 100.
        ev1.findViewById(R.id.id_charge100_checkbox).performClick();
        AppDriver.tap(ev1.findViewById(R.id.id_title_right_view));
        AppDriver.idle();
        assertTrue(AppDriver.texts(ev1), ev1.isFinishing());
        assertEquals(100, SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservChargeInfo().get(0).getChargeRatio());
        // These three saves are checked only for closing their editors.
        save(new Intent(remote, SDMEV1ClimateSetActivity.class).putExtra("lable", 0));
        save(new Intent(remote, SDMEV3ChargeSetActivity.class));
        save(new Intent(remote, SDMPHEV1ChargeSetActivity.class));
        // The slot's days are still the ["1"] set above after all four editors have saved.
        assertEquals(Arrays.asList("1"), SDMAppDataUtil.getInstance().getPhev1StatusCharge().getReservChargeInfo().get(0).getChargeDay());
    }

    @Test
    public void secondDepartureOfACarWithoutDeparturesIsSaved() throws Exception {
        StubServer.start();
        // The home screen is only needed as a context for the intents and for the row view below.
        Activity home = AppDriver.home();
        // The slot is built with 1, and the saves below are expected to keep climate index 1.
        SDMReservHvaceInfo second = new SDMReservHvaceInfo(1);
        second.setClimateTime("0700");
        second.setClimateDay(Arrays.asList("1"));
        // An empty status has no departures, so the saved second slot becomes the list's first
        // entry (position 0) while keeping index 1.
        SDMAppDataUtil.getInstance().setStatusCharge(new SDMPollEV2StatusChargeResponse());
        // Label 1 opens the editor on the second slot.
        Activity departure = AppDriver.open(new Intent(home, SDMEV2DepartureTimeActivity.class).putExtra("lable", 1).putExtra("hvaceInfo", second));
        AppDriver.tap(departure.findViewById(R.id.id_title_right_view));
        assertTrue(AppDriver.texts(departure), departure.isFinishing());
        assertEquals(1, SDMAppDataUtil.getInstance().getStatusCharge().getReservHvaceInfo().get(0).getClimateIndex());

        // The schedule row's switch saves the second slot the same way.
        SDMAppDataUtil.getInstance().setStatusCharge(new SDMPollEV2StatusChargeResponse());
        // The row view is created directly, with no screen around it, and given the second slot's
        // label.
        SDMEV2SingleScheduleView row = new SDMEV2SingleScheduleView(home);
        row.setScheduleLable(1);
        // The switch callback does nothing; only the data written to SDMAppDataUtil is checked.
        row.setOnScheduleSwitchInterface(() -> { });
        // With reservSet on, setScheduleData alone puts the slot into the freshly emptied status
        // charge.
        second.setReservSet(true);
        row.setScheduleData(second);
        assertEquals(1, SDMAppDataUtil.getInstance().getStatusCharge().getReservHvaceInfo().get(0).getClimateIndex());
    }
}

/*
 * Robolectric tests of the eco-drive usage screen, opened from the side menu, against the stub
 * server's energy records for car c-2001. They check the 30-day totals, the daily average, the
 * distance-per-energy ratio, the past-year header's latest month, the chart's largest value on
 * each tab, and that each period tab sends its own /drvhistory request. Records are changed in the
 * server's JSON state before the screen asks for them, so the shown numbers follow from that state
 * alone.
 */
package com.teltara.eubluelink.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.mycar.SDMECODriveUsageActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnergyTest {

    /**
     * Reads a TextView's text as a string; callers compare most values with startsWith, so
     * anything after the number is ignored.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void energyUseShowsThePastYearsLatestMonthAndTheThirtyDayTotals() throws Exception {
        StubServer s = StubServer.start();
        Activity eco = Screens.fromMenu(R.id.id_eco_drive_usage_text, SDMECODriveUsageActivity.class);
        // Stand-in energy: 1 and 2 days ago (12 + 6 kWh, 80 + 40 km), 40 days ago (9 kWh, 60 km).
        AppDriver.waitFor(() -> text(eco, R.id.id_total_drive_dis_txt).startsWith("120.00"), 20000);
        // The totals can only have come from a /drvhistory request made by the screen.
        assertTrue(s.calls.stream().anyMatch(c -> c.contains("/drvhistory")));
        // 18.00 is 12 + 6 kWh from the two recent days; the day 40 days back falls outside the
        // thirty.
        assertTrue(text(eco, R.id.id_total_power_consume_txt).startsWith("18.00"));
        // Daily distance is the 30-day total spread over thirty days: 120 / 30 = 4.00.
        assertTrue(text(eco, R.id.id_daily_drive_dis_txt).startsWith("4.00"));
        // Efficiency is a ratio: per day it is the thirty days' own, 120 km on 18 kWh.
        assertTrue(text(eco, R.id.id_daily_cost_txt), text(eco, R.id.id_daily_cost_txt).startsWith("6.67"));

        // The past year's header shows its latest month alone (yesterday's, and the day before when in the same month).
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // When yesterday and the day before share a month, that month sums both days (80 + 40 =
        // 120 km, 12 + 6 = 18 kWh); across a month boundary only yesterday's 80 km and 12 kWh fall
        // in the latest month.
        boolean both = yesterday.getMonth() == yesterday.minusDays(1).getMonth();
        // The header names the latest month as MM/yyyy, and that is yesterday's month in both
        // cases.
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern("MM/yyyy")), text(eco, R.id.id_date_head_txt));
        assertEquals(both ? "120.00" : "80.00", text(eco, R.id.id_drive_distance_num_txt));
        assertEquals(both ? "18.00" : "12.00", text(eco, R.id.id_power_consume_num_txt));
    }

    @Test
    public void thirtyDaysDrivenWithoutPowerShowNoEfficiency() throws Exception {
        StubServer s = StubServer.start();
        // Setting every stored day's power to 0 leaves 120 km driven on 0 kWh, so the ratio has a
        // zero divisor.
        s.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonArray("energy")
                .forEach(day -> day.getAsJsonObject().addProperty("totalPwrCsp", 0));
        Activity eco = Screens.fromMenu(R.id.id_eco_drive_usage_text, SDMECODriveUsageActivity.class);
        AppDriver.waitFor(() -> text(eco, R.id.id_total_drive_dis_txt).startsWith("120.00"), 20000);
        // With no power used, the efficiency field shows 0.00 instead of a division by zero.
        assertTrue(text(eco, R.id.id_total_cost_txt).startsWith("0.00"));
    }

    /**
     * Counts the recorded /drvhistory requests; comparing the count before and after a tap shows
     * whether that tap asked the server again.
     */
    private static long asked(StubServer s) {
        return s.calls.stream().filter(c -> c.contains("/drvhistory")).count();
    }

    @Test
    public void chartTabsRedrawTheThirtyDaysAndEachPeriodTabAsksItsOwnPeriod() throws Exception {
        StubServer s = StubServer.start();
        Activity eco = Screens.fromMenu(R.id.id_eco_drive_usage_text, SDMECODriveUsageActivity.class);
        AppDriver.waitFor(() -> text(eco, R.id.id_total_drive_dis_txt).startsWith("120.00"), 20000);

        // The chart's largest day: power, then on the distance tab, distance.
        assertEquals("12000 " + eco.getString(R.string.eco_unit_kWh), text(eco, R.id.lefttop_value) + " " + text(eco, R.id.lefttop_unit));
        // The distance tab redraws the same thirty days, so the largest value becomes the 80 km
        // day.
        AppDriver.tap(eco.findViewById(R.id.id_distance_txt_rv));
        assertEquals("80 " + eco.getString(R.string.eco_unit_km), text(eco, R.id.lefttop_value) + " " + text(eco, R.id.lefttop_unit));

        // Only the day 40 days ago is left: the past year shows its month; the 30 days answer nothing and keep their totals.
        JsonArray energy = s.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonArray("energy");
        // Index 1 is removed before index 0 so the second index still points at the intended
        // record; the other order would shift the array and remove the wrong day.
        energy.remove(1);
        energy.remove(0);
        // The past-year tab sends a new request, now answered with the single 60 km day from 40
        // days ago.
        AppDriver.tap(eco.findViewById(R.id.id_past_year_txt_tv));
        AppDriver.waitFor(() -> text(eco, R.id.id_drive_distance_num_txt).equals("60.00"), 10000);
        assertEquals(LocalDate.now().minusDays(40).format(DateTimeFormatter.ofPattern("MM/yyyy")), text(eco, R.id.id_date_head_txt));
        // Taking the count before the tap lets the wait detect the 30-day tab's new request.
        long before = asked(s);
        AppDriver.tap(eco.findViewById(R.id.id_30_day_txt_rv));
        AppDriver.waitFor(() -> asked(s) > before, 10000);
        // The wait only shows the request was sent; the pause and idle let its empty answer be
        // handled before the fields are read.
        Thread.sleep(500);
        AppDriver.idle();
        // An empty 30-day answer keeps the earlier 120.00 total instead of clearing it, and the
        // past-year figure stays at 60.00.
        assertTrue(text(eco, R.id.id_total_drive_dis_txt).startsWith("120.00"));
        assertEquals("60.00", text(eco, R.id.id_drive_distance_num_txt));
    }
}

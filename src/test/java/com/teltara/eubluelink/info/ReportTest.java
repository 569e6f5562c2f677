/*
 * Tests the monthly vehicle report. One test opens it from the menu, goes to its history and opens
 * the month two back by its tagged row, expecting the front-left tyre warning. The other seeds
 * tyre lamps into reports "1" and "2" of car c-2001 and switches the app to miles. It then checks
 * the default month's date range, distance, unit, drive times and check-list icons, and a month
 * asked for by name with all lamps out. statusIcon and text read the shown views so the assertions
 * compare resource ids and strings.
 */
package com.teltara.eubluelink.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.mvr.SDMMVRActivity;
import com.teltara.eubluelink.activities.mvr.SDMMVRHistoryActivity;
import com.teltara.eubluelink.activities.setting.SDMServiceUnitActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportShowsTheMonthAndItsHistoryOpensAnotherWithTheWarnedWheel() throws Exception {
        StubServer s = StubServer.start();
        Activity report = Screens.fromMenu(R.id.id_car_health_text, SDMMVRActivity.class);
        // The text "42" marks that the report data has been drawn; the /monthlyreport call is only
        // checked after it.
        AppDriver.waitFor(() -> AppDriver.texts(report).contains("42"), 20000);
        assertTrue(s.calls.stream().anyMatch(c -> c.contains("/monthlyreport")));

        AppDriver.tap(report.findViewById(R.id.id_title_right_view));
        Activity history = Screens.next(SDMMVRHistoryActivity.class);
        AppDriver.waitFor(() -> history.findViewById(R.id.item_mvr_history_content_txt) != null, 20000);
        // A yyyyMM key for two months back. The row lookup compares it with each row's tag, and
        // the year check uses its first four characters.
        String twoAgo = LocalDate.now().minusMonths(2).format(DateTimeFormatter.ofPattern("yyyyMM"));
        String shown = AppDriver.texts(history);
        assertTrue(shown, shown.contains(twoAgo.substring(0, 4)));

        RecyclerView list = history.findViewById(R.id.mvr_history_recyclerview);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.item_mvr_history_content_txt);
            // Only rows currently attached to the RecyclerView are searched; the last one whose
            // content tag equals the key wins.
            if (content != null && twoAgo.equals(content.getTag())) row = list.getChildAt(i);
        }
        // Passing the shown text as the message makes a failure show what the history listed.
        assertNotNull(shown, row);
        AppDriver.tap(row);
        Activity month = Screens.next(SDMMVRActivity.class);
        // The text "31" marks that the opened month has drawn its data.
        AppDriver.waitFor(() -> AppDriver.texts(month).contains("31"), 20000);
        String warned = AppDriver.texts(month);
        assertTrue(warned, warned.contains(month.getString(R.string.mvr_tpms_fl)));
        // A lit front-left lamp must replace the "all right" row rather than appear next to it.
        assertFalse(warned, warned.contains(month.getString(R.string.mvr_tpms_allright)));
    }

    /** The status icon's drawable of the check-list row named so, or 0 when no such row is shown. */
    private static int statusIcon(Activity a, String shown) {
        RecyclerView list = a.findViewById(R.id.mvr_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_mvr_content_txt);
            if (name != null && name.getText().toString().equals(shown)) {
                // The icon's resource id is read through Robolectric's shadow of the drawable, so
                // it can be compared with R.mipmap ids.
                return shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.item_mvr_status_img)).getDrawable()).getCreatedFromResId();
            }
        }
        // Also reached when the list has no children yet, so callers must wait for the data before
        // asking.
        return 0;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if it is
     * missing.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reportInMilesShowsItsMonthsRangeEachLitTyreLampAndTheCarsUnits() throws Exception {
        StubServer s = StubServer.start();
        // These are the live objects in the server's state, so edits here change what the server
        // returns.
        JsonObject reports = s.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("reports");
        // Report "1" is the month this test sees by default. It gets the overall lamp plus
        // front-left and rear-right lamps on.
        reports.getAsJsonObject("1").getAsJsonObject("vehicleStatus").add("tirePressure", JsonParser.parseString("{"
                + "\"tirePressureLampAll\":\"1\",\"tirePressureLampFL\":\"1\",\"tirePressureLampFR\":\"0\","
                + "\"tirePressureLampRL\":\"0\",\"tirePressureLampRR\":\"1\"}"));
        // Every lamp of report "2" is set to "0", so the month opened by name should show only the
        // "all right" row.
        reports.getAsJsonObject("2").getAsJsonObject("vehicleStatus").getAsJsonObject("tirePressure").entrySet()
                .forEach(lamp -> lamp.setValue(new JsonPrimitive("0")));
        Activity home = Screens.home();
        // The mile setting is chosen before the report opens, so the report is drawn in miles.
        AppDriver.open(new Intent(home, SDMServiceUnitActivity.class)).findViewById(R.id.id_service_unit_mile).performClick();

        // Last month by default: 1250 km in miles, the month's first to last day, the two lit wheels warned.
        home.findViewById(R.id.id_car_health_text).performClick();
        Activity report = Screens.next(SDMMVRActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(report).contains("42"), 20000);
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // The day pattern is formatted in the default locale and upper-cased, which matches the
        // title as shown. The expected value runs from the first day of last month to its last day
        // (lengthOfMonth).
        DateTimeFormatter day = DateTimeFormatter.ofPattern("d,MMM,yy", Locale.getDefault());
        assertEquals((first.format(day) + " ~ " + first.withDayOfMonth(first.lengthOfMonth()).format(day)).toUpperCase(),
                text(report, R.id.mvr_month_title_txt));
        // The 1250 km from the comment above, divided by about 1.609 km per mile, is about 776.7,
        // shown as 777.
        assertEquals("777", text(report, R.id.mvr_drv_distance_txt));
        assertEquals("mi", text(report, R.id.total_distance_unit_txt));
        assertEquals("35 h 0 min / 5 h 0 min", text(report, R.id.engine_drive_time_txt) + " / " + text(report, R.id.engine_idle_time_txt));
        // The car's own units only (its DTC categories), an ECU reported 0 warned.
        assertEquals(R.mipmap.ic_check, statusIcon(report, "Electric motor"));
        assertEquals(R.mipmap.ic_warning, statusIcon(report, "Airbag"));
        // 0 means no row with this name exists: the car's DTC categories decide which units are
        // listed.
        assertEquals(0, statusIcon(report, "Reduction gear"));
        assertEquals(R.mipmap.ic_warning, statusIcon(report, report.getString(R.string.mvr_tpms_fl)));
        assertEquals(R.mipmap.ic_warning, statusIcon(report, report.getString(R.string.mvr_tpms_rr)));
        // A missing row adds 0, so the sum is 0 when none of the three rows is shown.
        assertEquals(0, statusIcon(report, report.getString(R.string.mvr_tpms_fr)) + statusIcon(report, report.getString(R.string.mvr_tpms_rl))
                + statusIcon(report, report.getString(R.string.mvr_tpms_allright)));

        // A month asked by name, all lamps out: one checked "all right" row.
        String twoAgo = LocalDate.now().minusMonths(2).format(DateTimeFormatter.ofPattern("yyyyMM"));
        // Opening with a "DateName" extra in yyyyMM form skips the history screen.
        Activity older = AppDriver.open(new Intent(report, SDMMVRActivity.class).putExtra("DateName", twoAgo));
        AppDriver.waitFor(() -> AppDriver.texts(older).contains("31"), 20000);
        // With all lamps at "0", the single tyre row is the checked "all right" one, and no
        // per-wheel row appears.
        assertEquals(R.mipmap.ic_check, statusIcon(older, older.getString(R.string.mvr_tpms_allright)));
        assertEquals(0, statusIcon(older, older.getString(R.string.mvr_tpms_fl)));
    }
}

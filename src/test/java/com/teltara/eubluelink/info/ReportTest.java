package com.teltara.eubluelink.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.mvr.SDMMVRActivity;
import com.teltara.eubluelink.activities.mvr.SDMMVRHistoryActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
        AppDriver.waitFor(() -> AppDriver.texts(report).contains("42"), 20000);
        assertTrue(s.calls.stream().anyMatch(c -> c.contains("/monthlyreport")));

        AppDriver.tap(report.findViewById(R.id.id_title_right_view));
        Activity history = Screens.next(SDMMVRHistoryActivity.class);
        AppDriver.waitFor(() -> history.findViewById(R.id.item_mvr_history_content_txt) != null, 20000);
        String twoAgo = LocalDate.now().minusMonths(2).format(DateTimeFormatter.ofPattern("yyyyMM"));
        String shown = AppDriver.texts(history);
        assertTrue(shown, shown.contains(twoAgo.substring(0, 4)));

        RecyclerView list = history.findViewById(R.id.mvr_history_recyclerview);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.item_mvr_history_content_txt);
            if (content != null && twoAgo.equals(content.getTag())) row = list.getChildAt(i);
        }
        assertNotNull(shown, row);
        AppDriver.tap(row);
        Activity month = Screens.next(SDMMVRActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(month).contains("31"), 20000);
        String warned = AppDriver.texts(month);
        assertTrue(warned, warned.contains(month.getString(R.string.mvr_tpms_fl)));
        assertFalse(warned, warned.contains(month.getString(R.string.mvr_tpms_allright)));
    }
}

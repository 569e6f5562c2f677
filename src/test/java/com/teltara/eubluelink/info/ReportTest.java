package com.teltara.eubluelink.info;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.mvr.SDMMVRActivity;
import com.teltara.eubluelink.activities.mvr.SDMMVRHistoryActivity;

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
        String shown = AppDriver.texts(history);
        assertTrue(shown, shown.contains("2026"));
    }
}

/*
 * Opens a backup's navigation data from its bottom sheet and checks that each of the three tabs
 * lists StubServer's entries: history first, then groups and favourites. Tapping a history row
 * starts the result screen for that place, which is then opened to show its name.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataNaviResultActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataNaviSyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NaviSyncTest {

    @Test
    public void backupNavigationDataInThreeTabsAndATapShowsThePlace() throws Exception {
        StubServer.start();
        Activity manage = backups();
        option(manage, R.id.id_bottom_sheet_navi_sync);
        Intent next = nextInApp(10000);
        assertEquals(SDMCarDataNaviSyncActivity.class.getName(), next.getComponent().getClassName());
        Activity sync = open(next);
        // History is the tab shown first, so Station appears before any tab is chosen.
        waitFor(() -> texts(sync).contains("Station"), 10000);
        sync.findViewById(R.id.id_navi_group_image).performClick();
        idle();
        assertTrue(texts(sync), texts(sync).contains("Office Park"));
        sync.findViewById(R.id.id_navi_favorite_image).performClick();
        idle();
        assertTrue(texts(sync), texts(sync).contains("Home"));
        // Back on history so the Station row is on screen to tap.
        sync.findViewById(R.id.id_navi_history_image).performClick();
        idle();
        tapRow(sync, "Station");
        next = nextInApp(10000);
        assertEquals(SDMCarDataNaviResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = open(next);
        // The result screen shows the tapped place's name.
        assertTrue(texts(result), texts(result).contains("Station"));
    }
}

/*
 * Checks the history path. With no panel tab chosen, the home panel's edit link opens the category
 * list, and Recent destinations opens the editor at position 2. Outside edit mode a row tap opens
 * the place's result screen; in edit mode it ticks the row. Deleting and sending a destination
 * leaves a category 40 change on StubServer's car c-2001.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataNaviResultActivity;
import com.teltara.eubluelink.activities.setting.SDMNaviEditActivity;
import com.teltara.eubluelink.activities.setting.SDMNaviHistoryCateEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NaviHistoryTest {

    @Test
    public void historyCategoriesLeadToTheEditorAndADeletedDestinationIsSent() throws Exception {
        StubServer server = StubServer.start();
        Activity home = home();
        tap(home.findViewById(R.id.id_search_tab_index3_rv));
        waitFor(() -> texts(home).contains("Station"), 10000);
        // No group or favourite tab was chosen, so the edit link leads to the history categories
        // rather than straight to the editor.
        home.findViewById(R.id.id_navi_edit_text).performClick();
        Intent next = nextInApp(10000);
        assertEquals(SDMNaviHistoryCateEditActivity.class.getName(), next.getComponent().getClassName());
        Activity categories = open(next);
        tapRow(categories, "Recent destinations");
        next = nextInApp(10000);
        assertEquals(SDMNaviEditActivity.class.getName(), next.getComponent().getClassName());
        // Position 2 opens the editor on the recent-destinations list.
        assertEquals(2, next.getIntExtra("position", -1));
        Activity edit = open(next);
        // Edit, then Cancel: a tap on a destination opens it again instead of ticking it.
        tap(edit.findViewById(R.id.id_title_right_view));
        tap(edit.findViewById(R.id.id_title_right_view));
        tapRow(edit, "Station");
        // Outside edit mode a row tap starts the place's result screen; the intent is only
        // checked, not opened.
        assertEquals(SDMCarDataNaviResultActivity.class.getName(), nextInApp(10000).getComponent().getClassName());
        tap(edit.findViewById(R.id.id_title_right_view));
        tapRow(edit, "Station");
        // The row ticked in edit mode is the one deleted.
        edit.findViewById(R.id.id_delete_textview).performClick();
        idle();
        edit.findViewById(R.id.id_send_tocar_textview).performClick();
        waitFor(() -> texts(edit).contains(edit.getString(R.string.app_navi_update_success)), 10000);
        JsonArray changes = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("poi").getAsJsonArray("changedSetupList");
        // Category 40 is where the history change is filed, against 30 for groups.
        assertTrue(changes.toString(), changes.toString().contains("\"category\":\"40\""));
    }
}

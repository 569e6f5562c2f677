/*
 * Opens a recent place from the home panel's service tab and, on its result screen, sends it to
 * the car and shares it. The send asks for a waypoint confirmation and then the PIN, after which
 * StubServer's car c-2001 holds the place in its navigation state. Sharing starts an intent that
 * wraps another, and the wrapped one carries the place name as text.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static com.teltara.eubluelink.setting.SettingSteps.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataNaviResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PoiResultTest {

    @Test
    public void placeFromTheHomePanelIsSentToTheCarWithThePinAndShared() throws Exception {
        StubServer server = StubServer.start();
        Activity home = home();
        tap(home.findViewById(R.id.id_search_tab_index3_rv));
        waitFor(() -> texts(home).contains("Station"), 10000);
        tapRow(home, "Station");
        Intent next = nextInApp(10000);
        assertEquals(SDMCarDataNaviResultActivity.class.getName(), next.getComponent().getClassName());
        // A place opened from the home panel comes with isEditable set.
        assertTrue(next.getBooleanExtra("isEditable", false));
        Activity result = open(next);
        assertTrue(texts(result), texts(result).contains("Station"));

        tap(result.findViewById(R.id.id_send_tocar_textview));
        // Sending first asks to confirm the waypoint.
        assertTrue(texts(result), texts(result).contains(result.getString(R.string.app_add_waypoint_dialog)));
        ok();
        // After OK the send needs the PIN, entered as 1234.
        pin("1234");
        waitFor(() -> texts(result).contains(result.getString(R.string.poi_send_success)), 10000);
        JsonObject car = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001");
        // The server's navigation state for c-2001 now names the place.
        assertTrue(car.get("navigation").toString(), car.get("navigation").toString().contains("Station"));
        ok();

        tap(result.findViewById(R.id.id_poi_detail_other_share));
        Intent share = nextStarted(5000);
        // The started intent wraps the share intent under EXTRA_INTENT, and that inner intent's
        // text holds the place name.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_TEXT).contains("Station"));
    }
}

/*
 * Walks from the home panel's group list through the navigation editor to the screen that adds a
 * group place, and checks three outcomes there. A history place already among the groups is
 * refused. A search with no match shows the empty message after its delay. A suggestion picked and
 * then chosen from the full results closes the screen. Before the searches, fine location is
 * granted and GPS fixes are fed until the application holds a last location. The editor then gets
 * a cancelled result with no data, yet must list the new place and show its send button.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMNaviAddrAddActivity;
import com.teltara.eubluelink.activities.setting.SDMNaviEditActivity;
import com.teltara.eubluelink.adapters.SDMNaviSearchAdapter;
import com.teltara.eubluelink.application.SDMApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NaviAddrAddTest {

    @Test
    public void placeFromSuggestionsJoinsTheGroupsAPlaceFromHistoryAlreadyThereIsRefused() throws Exception {
        StubServer server = StubServer.start();
        // Granted up front so the location requests made by the screens are allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = home();
        tap(home.findViewById(R.id.id_search_tab_index3_rv));
        waitFor(() -> texts(home).contains("Station"), 10000);
        // Switches the home panel to the group list, where the Office Park row is tapped next.
        home.findViewById(R.id.id_navi_group_image).performClick();
        idle();
        // Looking at a group entry puts it in the search history.
        tapRow(home, "Office Park");
        // The intent started by the tap is taken but its screen is not opened; only the history
        // entry it leaves matters.
        nextInApp(10000);
        home.findViewById(R.id.id_navi_edit_text).performClick();
        Intent next = nextInApp(10000);
        assertEquals(SDMNaviEditActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = open(next);
        edit.findViewById(R.id.id_group_add_layout).performClick();
        Intent asked = nextInApp(10000);
        assertEquals(SDMNaviAddrAddActivity.class.getName(), asked.getComponent().getClassName());
        // profileType 5 is what the editor passes when opened from the group list.
        assertEquals(5, asked.getIntExtra("profileType", -1));
        Activity add = open(asked);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A new fix is pushed on every poll, as a listener may only register after the screen
        // starts; polling ends once SDMApplication.lastLocation is set.
        waitFor(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(51.5074);
            fix.setLongitude(-0.1278);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
            return ((SDMApplication) app()).lastLocation != null;
        }, 10000);

        // The empty field shows the history; the place there is already a group entry.
        tapRow(add, "Office Park");
        // Office Park, just viewed from the groups, is already a group, so picking it shows
        // app_navi_same_poi_dialog.
        assertTrue(texts(add), texts(add).contains(add.getString(R.string.app_navi_same_poi_dialog)));
        ok();
        EditText words = add.findViewById(R.id.id_search_keywords_edittext);
        words.setText("zzzz");
        // Timing the editor action shows the 700 ms delay is posted for later, not waited out on
        // the main thread.
        long pressed = System.nanoTime();
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search waits its 700 ms without holding the screen.
        assertTrue(System.nanoTime() - pressed < 700_000_000L);
        // Each poll advances the looper 100 ms, so the delayed search fires after about seven
        // polls.
        waitFor(() -> clockRuns() && texts(add).contains(add.getString(R.string.app_poi_empty_msg)), 10000);
        ok();
        // A suggestion is searched in full; the place found joins the groups.
        words.setText("cafe");
        // Setting the text alone brings suggestions; no search action is sent for "cafe".
        waitFor(() -> texts(add).contains("Riverside Cafe"), 10000);
        tapRow(add, "Riverside Cafe");
        // The full results show once the adapter leaves isPoiMode and has rows.
        SDMNaviSearchAdapter list = (SDMNaviSearchAdapter) ((RecyclerView) add.findViewById(R.id.id_navi_list)).getAdapter();
        waitFor(() -> clockRuns() && !list.isPoiMode() && list.getItemCount() > 0, 10000);
        // Runs the remaining main-looper work so the result rows exist before they are searched.
        idle();
        // The field shows the name too: tap the row in the list.
        View row = withText(add.findViewById(R.id.id_navi_list), "Riverside Cafe");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Choosing a result finishes the add screen at once.
        assertTrue(add.isFinishing());
        // The result is cancelled and carries no data, so the place must reach the editor without
        // the result intent.
        shadowOf(edit).receiveResult(asked, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(texts(edit), texts(edit).contains("Riverside Cafe"));
        // The visible send button shows the editor counts the new group as unsent.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.id_send_tocar_textview).getVisibility());
    }

    /** Lets the screen's clock run on a little, as it does while the user waits; always true. */
    private static boolean clockRuns() {
        // Advances the main looper's clock by 100 ms, running whatever falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }
}

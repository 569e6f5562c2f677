/*
 * Runs the home screen under Robolectric with native graphics against a stub server started before
 * each test, and checks the slide menu and tab bar, place search, long-pressed places, route
 * editing, valet mode, the car finder, notification links, AR guidance and language change. Each
 * test reaches the screen through AppDriver, taps views or sends raw touch events to the map, and
 * moves the paused main looper on so that delayed posts run. Results are read from the screen's
 * texts, from intents the app started, and from the server's recorded calls and JSON state, which
 * tests also edit beforehand to shape its answers. Helpers such as see, find, clickText, enterPin,
 * opens and tapMap hold the waiting and searching that the tests repeat.
 */
package com.teltara.eubluelink.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.activities.auth.SDMLoginWebviewActivity;
import com.teltara.eubluelink.activities.home.SDMARCameraActivity;
import com.teltara.eubluelink.activities.home.SDMHomeTripActivity;
import com.teltara.eubluelink.activities.map.SDMAddWaypointActivity;
import com.teltara.eubluelink.activities.map.SDMAddWaypointInputActivity;
import com.teltara.eubluelink.activities.account.SDMAccountActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.activities.guide.SDMGuideActivity;
import com.teltara.eubluelink.activities.inbox.SDMInboxActivity;
import com.teltara.eubluelink.activities.mvr.SDMMVRActivity;
import com.teltara.eubluelink.activities.mycar.SDMECODriveUsageActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataChangeWebViewActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataManageActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataPhotoActivity;
import com.teltara.eubluelink.activities.setting.SDMLanguageListActivity;
import com.teltara.eubluelink.activities.setting.SDMSOCActivity;
import com.teltara.eubluelink.activities.setting.SDMSettingActivity;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The home screen's jobs, from the app's start with the backend stand-in (drawn natively, for the home picture). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HomeMapTest {
    /**
     * The server for the running test: tests read its call log and edit its state before the app
     * asks it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The signed-in user of an earlier test in this JVM is not the stand-in's any more.
        EUUserInfo.getInstance().clearLoginData();
        // Location is granted up front, so the home screen can take the positions that homeWithFix
        // simulates without asking for them.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts at home and gives the phone a fix near Trafalgar Square, as its GPS would. */
    private Activity homeWithFix() throws Exception {
        Activity home = AppDriver.home();
        LocationManager lm = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        // Each poll simulates a new GPS position and succeeds once the application has stored a
        // last location; the position is sent again on every try, and the wait gives up after 15
        // seconds.
        AppDriver.waitFor(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(51.5074);
            fix.setLongitude(-0.1278);
            fix.setAccuracy(5);
            // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the
            // position carries the current time rather than zero.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            return ((SDMApplication) AppDriver.app()).lastLocation != null;
        }, 15000);
        return home;
    }

    /** Waits until the screen shows the text; fails with what it shows. */
    static void see(Activity a, String text) throws InterruptedException {
        // The screens post their updates with delays: let the clock run while the stand-in answers.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each pass moves the main looper's clock 100 ms and sleeps at least 20 ms of real
            // time, so in the 10 s real-time limit there are at most 500 passes, about 50 s of
            // simulated time, with the text checked after each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (AppDriver.texts(a).contains(text)) return;
        }
        // On timeout the message holds every text on screen, so a failure shows what appeared
        // instead.
        throw new AssertionError("no '" + text + "' in: " + AppDriver.texts(a));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeShowsMenuAndTabBar() throws Exception {
        Activity home = AppDriver.home();
        String texts = AppDriver.texts(home);
        assertTrue(texts, texts.contains("My trips") && texts.contains("Log out") && texts.contains("Remote"));
        // The left title icon opens the slide menu; whether it is open is read from the menu
        // layout itself.
        AppDriver.tap(home.findViewById(R.id.id_title_left_icon_rv));
        assertTrue(((com.teltara.eubluelink.components.SDMSlideMenuLayout) home.findViewById(R.id.mainSlideMenu)).isLeftSlideOpen());
        // Native graphics mode is what lets the views be drawn into real pixels for this picture,
        // taken with the menu open.
        AppDriver.png(home, new java.io.File("target/home.png"));
        // Back closes the menu, then asks for a second press, which leaves the app.
        home.onBackPressed();
        home.onBackPressed();
        // The second press must show the back-twice toast rather than leave.
        assertEquals(home.getString(R.string.app_back_twice_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A third press must throw AppDriver.AppExit, which the test takes as the app leaving.
        org.junit.Assert.assertThrows(AppDriver.AppExit.class, home::onBackPressed);
    }

    @Test
    public void nearbyParkingListsParkingPlaces() throws Exception {
        Activity home = homeWithFix();
        // The search panel, its first tab and the parking button start a parking search around the
        // phone's position.
        AppDriver.tap(home.findViewById(R.id.id_home_normal_search_layout));
        AppDriver.tap(home.findViewById(R.id.id_search_tab_index0_rv));
        AppDriver.tap(home.findViewById(R.id.id_title_parking_iv_rv));
        see(home, "Show list");
        // The finished search is not kept by the shared search service.
        AppDriver.settle();
        // The private subscriptions field of the shared HereSearchService is read by reflection;
        // once the looper has settled after the search, its CompositeSubscription must hold
        // nothing.
        java.lang.reflect.Field kept = com.teltara.eubluelink.network.api2.HereSearchService.class.getDeclaredField("subscriptions");
        kept.setAccessible(true);
        assertTrue(!((rx.subscriptions.CompositeSubscription) kept.get(com.teltara.eubluelink.network.api2.HereSearchService.getInstance())).hasSubscriptions());
        // The show/hide button reveals the result list, where the place's name must appear.
        AppDriver.tap(home.findViewById(R.id.id_showhide_img_rv));
        see(home, "Trafalgar Square Car Park");
        // The server's call log must contain the parking category, so the search asked for parking
        // facilities.
        assertTrue(server.calls.toString().contains("cat=parking-facility"));
        // Tapping a place's marker shows its card; tapping the chosen marker again lets it go.
        com.here.android.mpa.mapping.MapFragment fragment = (com.here.android.mpa.mapping.MapFragment) home.getFragmentManager().findFragmentById(R.id.id_map_view);
        // Centring the map on this point puts the Covent Garden Parking marker under the middle of
        // the view, where the next tap lands.
        fragment.getMap().setCenter(new com.here.android.mpa.common.GeoCoordinate(51.5117, -0.124), com.here.android.mpa.mapping.Map.Animation.NONE);
        View map = fragment.getView(), card = home.findViewById(R.id.id_map_poidetail_view);
        tapMap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        assertTrue(card.isShown());
        assertEquals("Covent Garden Parking", ((TextView) home.findViewById(R.id.id_poiname_textview)).getText().toString());
        tapMap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        // A second tap on the same point must hide the card again.
        assertTrue(!card.isShown());
    }

    @Test
    public void tripsTabShowsMonthTotals() throws Exception {
        Activity home = AppDriver.home();
        // The second tab starts the trips screen; the test opens it from the started intent
        // itself.
        AppDriver.tap(home.findViewById(R.id.id_tab_index1_rv));
        Intent next = AppDriver.nextInApp(10000);
        assertEquals(SDMHomeTripActivity.class.getName(), next.getComponent().getClassName());
        Activity trips = AppDriver.open(next);
        // The month total shows as a number and its unit, split by a bar.
        see(trips, "102 | km");
        // A day of the month lists its trips with their times; the previous month has none.
        AppDriver.tap(onScreen(trips.findViewById(R.id.calendarView), "15"));
        see(trips, "08:30 - 10:00");
        assertTrue(AppDriver.texts(trips).contains("17:45 - 18:15"));
        // Going back a month shows a zero total; the wait below also makes sure the old day's trip
        // rows are gone before the unit changes.
        trips.findViewById(R.id.id_previous_month_image).performClick();
        see(trips, "0 | km");
        AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !AppDriver.texts(trips).contains("08:30 - 10:00");
        }, 10000);
        // In miles the totals are converted and rounded: 102.5 km is 64 mi.
        com.teltara.eubluelink.models.data.SDMAppDataUtil.getInstance().setUnit(1);
        trips.findViewById(R.id.id_pnext_month_image).performClick();
        see(trips, "64 | mi");
    }

    /** The shown view with the text (of the month on screen, not of the months kept beside it). */
    private static View onScreen(View v, String text) {
        // A view counts only if its text equals the given one, it and its parents are shown, and
        // some part of it lies inside the visible window, so a day cell of a month held beside the
        // current one, clipped away, is passed over.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()
                && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        // Children are searched depth first in their order and the first match wins; null means
        // nothing matched.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = onScreen(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void longPressOnMapShowsNearestPlace() throws Exception {
        Activity home = longPressPoi();
        // longPressPoi already checks that the place card shows; here the server must also have
        // received a discover/here lookup.
        assertTrue(server.calls.toString().contains("discover/here"));
    }

    @Test
    public void sendToCarTakesThePin() throws Exception {
        Activity home = longPressPoi();
        AppDriver.tap(home.findViewById(R.id.id_send_tocar_textview));
        // OK in the send dialog leads straight to the PIN pad.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        enterPin("1234");
        see(home, home.getString(R.string.poi_send_success));
        // The server keeps what it received under the car's navigation list; its first entry must
        // carry the long-pressed place's name.
        JsonObject sent = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonArray("navigation").get(0).getAsJsonObject();
        assertEquals("Trafalgar Square Car Park", sent.get("name").getAsString());
    }

    @Test
    public void routeEditorOpensFromTheWaypointDialogAndSendsTheRoute() throws Exception {
        Activity home = longPressPoi();
        AppDriver.tap(home.findViewById(R.id.id_send_tocar_textview));
        // Choosing Add waypoint instead of OK opens the route editor, with the pressed place as
        // destination.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_add_waypoint));
        Intent next = AppDriver.nextInApp(10000);
        assertEquals(SDMAddWaypointActivity.class.getName(), next.getComponent().getClassName());
        Activity editor = AppDriver.open(next);
        see(editor, "Trafalgar Square Car Park");

        pickWaypoint(editor, "cafe", "Riverside Cafe");
        see(editor, "Riverside Cafe");
        // A further empty point can be added and removed again.
        ViewGroup rows = editor.findViewById(R.id.waypoint_recyclerview);
        // The add button puts a third row after the picked point and the destination.
        AppDriver.tap(editor.findViewById(R.id.waypoint_add_img));
        assertEquals(3, rows.getChildCount());
        // The new middle row is removed and the looper runs a second so the list's removal is laid
        // out before the rows are counted again.
        rows.getChildAt(1).findViewById(R.id.item_waypoint_remove_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, rows.getChildCount());
        AppDriver.tap(editor.findViewById(R.id.waypoint_send2car_txt));
        enterPin("1234");
        see(editor, editor.getString(R.string.poi_send_success));
        // The whole navigation entry is read as text, so both places only need to appear somewhere
        // in it.
        String sent = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").get("navigation").toString();
        assertTrue(sent, sent.contains("Riverside Cafe") && sent.contains("Trafalgar Square Car Park"));
    }

    @Test
    public void routeWithTheSamePlaceTwiceIsRefused() throws Exception {
        Activity home = longPressPoi();
        AppDriver.tap(home.findViewById(R.id.id_send_tocar_textview));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_add_waypoint));
        Activity editor = AppDriver.open(AppDriver.nextInApp(10000));
        // Picking the destination itself as the waypoint makes a route with the same place twice.
        pickWaypoint(editor, "trafalgar", "Trafalgar Square Car Park");
        AppDriver.tap(editor.findViewById(R.id.waypoint_send2car_txt));
        see(editor, editor.getString(R.string.poi_send_error));
        // The refusal happens in the app: no send2car call may have reached the server.
        assertTrue(!server.calls.toString().contains("send2car"));
    }

    /** Taps the route's empty point, searches the picker for the words and adds the place named, as the user would. */
    private void pickWaypoint(Activity editor, String words, String name) throws Exception {
        // The new route has an empty point before the destination: the user taps it to choose a place.
        ViewGroup rows = editor.findViewById(R.id.waypoint_recyclerview);
        rows.getChildAt(0).findViewById(R.id.item_waypoint_select_ll).performClick();
        Intent asked;
        do {
            asked = AppDriver.nextInApp(10000); // passing over the guide that the home screen opened
        } while (!asked.getComponent().getClassName().equals(SDMAddWaypointInputActivity.class.getName()));
        Activity picker = AppDriver.open(asked);
        // Before any search the picker offers the places chosen before: the long-pressed one.
        AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return find(picker.findViewById(R.id.add_waypoint_recyclerview), "Trafalgar Square Car Park") != null;
        }, 10000);
        EditText search = picker.findViewById(R.id.add_waypoint_edit);
        search.setText(words);
        // onEditorAction with the search action runs the same listener as the keyboard's search
        // key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history already lists the place: its row is tapped once the search's answer has replaced the list.
        AppDriver.settle();
        see(picker, name);
        View row = find(picker.findViewById(R.id.add_waypoint_recyclerview), name);
        while (!row.isClickable()) row = (View) row.getParent();
        AppDriver.tap(row);
        // The place's detail view is ready once its phone number, starting with +44, shows.
        see(picker, "+44");
        AppDriver.tap(picker.findViewById(R.id.waypoint_detail_addwaypoint_txt));
        // The picker's finish does not return to the editor by itself under Robolectric, so its
        // result code and intent are handed to the editor as the answer to the intent that started
        // the picker.
        shadowOf(editor).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle();
    }

    /** Long-presses the middle of the map, by the phone's fix, and returns the home screen showing the place there. */
    private Activity longPressPoi() throws Exception {
        Activity home = homeWithFix();
        View map = home.getFragmentManager().findFragmentById(R.id.id_map_view).getView();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down, the looper runs a second while it stays down, then it lifts with
        // an event time 1000 ms after the down, so the gesture lasts long enough to count as a
        // long press rather than a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        see(home, "Trafalgar Square Car Park");
        return home;
    }

    @Test
    public void endingValetModeTakesThePin() throws Exception {
        JsonObject car = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001");
        // The valet record goes into the car's server state before home loads, so the app meets it
        // on its first look at the car.
        car.add("valet", com.google.gson.JsonParser.parseString("{\"valetMode\":1,\"startDate\":\"20261216090000\","
                + "\"runTime\":{\"value\":5700000,\"unit\":2},\"maxSpeed\":{\"value\":48,\"unit\":0},\"runDistance\":{\"value\":12.5,\"unit\":1}}"));
        Activity home = backFromRemote(AppDriver.home());
        View quit = home.findViewById(R.id.id_flow_valetmode_quit_btn);
        // The panel shows only after several delayed updates; the loop stops as soon as the quit
        // button is shown or after 10 s of real time.
        for (long end = System.currentTimeMillis() + 10000; !quit.isShown() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("valet panel not shown: " + AppDriver.texts(home), quit.isShown());
        // The run time comes in milliseconds and shows in hours and minutes.
        assertTrue(AppDriver.texts(home), AppDriver.texts(home).contains("1h 35mins"));
        AppDriver.tap(quit);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        enterPin("1234");
        // Success is read from the server: the PIN-confirmed request must move valetMode to 2.
        AppDriver.waitFor(() -> car.getAsJsonObject("valet").get("valetMode").getAsInt() == 2, 10000);
    }

    /** The home screen after the user leaves the remote screen that the app opens on top of it after log-in. */
    static Activity backFromRemote(Activity home) {
        // The remote screen's result is delivered first, then home goes through pause, stop,
        // restart, start and resume, the order Android uses when a screen on top closes, so code
        // that runs on resume sees the returned result.
        shadowOf(home).receiveResult(new Intent(home, SDMRemoteHomeActivity.class), Activity.RESULT_OK, null);
        Instrumentation android = new Instrumentation();
        android.callActivityOnPause(home);
        android.callActivityOnStop(home);
        android.callActivityOnRestart(home);
        android.callActivityOnStart(home);
        android.callActivityOnResume(home);
        AppDriver.idle();
        return home;
    }

    /** Types the PIN on the PIN pad that the screen opened. */
    static void enterPin(String pin) {
        AppDriver.idle();
        // The PIN pad is a popup window, so its view is taken from the application's latest popup
        // rather than from a dialog.
        View pad = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        // Each digit is pressed by finding the key whose text is that digit.
        for (char digit : pin.toCharArray()) clickText(pad, String.valueOf(digit));
        // 300 ms of looper time lets the pad act on the last digit and send its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Clicks the view that shows the text, or its nearest clickable parent. */
    static void clickText(View root, String text) {
        // Fails naming the text if no view shows it.
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Idling after the click lets the work the click posted run before the caller goes on.
        AppDriver.idle();
    }

    /**
     * Depth-first search from the given view, children in order; returns the first TextView whose
     * text has the same characters as the string, or null, and unlike onScreen it also finds views
     * that are hidden or clipped.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The AR guidance intent that the final-destination panel sends, with the phone's fix given. */
    private Intent arGuidance() throws Exception {
        // The car's final destination, with a coordinate, is put into the server state before home
        // loads, so the AR panel and its map marker show.
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").add("finalDestination", com.google.gson.JsonParser.parseString(
                "{\"name\":\"Science Museum\",\"address\":\"Exhibition Road, London\",\"coord\":{\"lat\":51.4978,\"lon\":-0.1745,\"type\":0}}"));
        Activity home = backFromRemote(homeWithFix());
        View guidance = home.findViewById(R.id.id_ar_guidance_textview);
        // Polls in the same way as see until the AR guidance text is shown or 10 s of real time
        // pass.
        for (long end = System.currentTimeMillis() + 10000; !guidance.isShown() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("no AR panel: " + AppDriver.texts(home), guidance.isShown());
        // The map must carry a marker titled FD Location, read through the map's private object
        // list.
        assertTrue(markerTitles(home).contains("FD Location"));
        AppDriver.tap(guidance);
        Intent ar;
        // Intents started earlier are skipped until the AR camera screen's comes up.
        do {
            ar = AppDriver.nextInApp(10000);
        } while (!ar.getComponent().getClassName().equals(SDMARCameraActivity.class.getName()));
        return ar;
    }

    @Test
    public void arGuidanceShowsDistanceToTheDestination() throws Exception {
        // The camera is granted before the screen opens, so it goes on to guidance rather than the
        // permission dialog.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = AppDriver.open(arGuidance());
        LocationManager lm = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        // A second position at the same point is simulated once the camera screen is up, so it has
        // a current position to measure from.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        see(camera, "km");
        // From 51.5074, -0.1278 to 51.4978, -0.1745 is 0.0096 degrees north-south, about 1.07 km,
        // and 0.0467 degrees east-west, about 3.23 km at this latitude, so about 3.4 km in all.
        assertTrue(AppDriver.texts(camera), AppDriver.texts(camera).contains("3.4"));
    }

    @Test
    public void arGuidanceWithoutCameraAsksForSettings() throws Exception {
        // With the camera denied, the screen shows the permission message in a dialog, and closing
        // it must finish the screen.
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.CAMERA);
        Activity camera = AppDriver.open(arGuidance());
        see(camera, camera.getString(R.string.app_camera_perminssion));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera.getString(R.string.btn_close));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void searchWithoutResultsSaysSo() throws Exception {
        Activity home = homeWithFix();
        AppDriver.tap(home.findViewById(R.id.id_home_normal_search_layout));
        EditText search = home.findViewById(R.id.id_search_keywords_edittext);
        // The word zzzz must find no place, which shows the empty-result message.
        search.setText("zzzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        see(home, home.getString(R.string.app_poi_empty_msg));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        // When the places service fails (the stand-in without its place file answers an error), the network message shows.
        System.setProperty("stub.data", "target/no-such-dir/data.json");
        try {
            search.setText("cafe");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            see(home, home.getString(R.string.response_error_code_network));
        } finally {
            System.clearProperty("stub.data");
        }
    }

    @Test
    public void searchPanelRecentServiceTabAndInbox() throws Exception {
        Activity home = longPressPoi();
        // A tap near the top-left corner of the map closes the place card.
        tapMap(home.getFragmentManager().findFragmentById(R.id.id_map_view).getView(), 5, 5);
        // The stand-in's inbox holds an unread message: the inbox icon wears the badge and opens the inbox.
        assertTrue(((cn.bingoogolapple.badgeview.BGABadgeImageView) home.findViewById(R.id.id_title_right_icon)).isShowBadge());
        // The inbox icon's tap must start the inbox screen.
        assertEquals(SDMInboxActivity.class.getName(), opens(home.findViewById(R.id.id_title_right_view)).getComponent().getClassName());
        // The place shown lands in the recent list; the Service tab lists the car's navigation profile.
        AppDriver.tap(home.findViewById(R.id.id_home_normal_search_layout));
        AppDriver.tap(home.findViewById(R.id.id_search_tab_index2_rv));
        see(home, "Trafalgar Square Car Park");
        AppDriver.tap(home.findViewById(R.id.id_search_tab_index3_rv));
        // The Service tab is checked by this text and by the server call for the car's POI list.
        see(home, "| Station |");
        assertTrue(server.calls.toString().contains("cpw/vehicles/c-2001/poi"));
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        Activity home = AppDriver.home();
        // The search text starts the home screen itself with MapMode set; Robolectric only records
        // the start, so the test hands the intent to the running home through onNewIntent, and the
        // search field must then show.
        home.findViewById(R.id.id_poi_search_text).performClick();
        Intent search;
        do {
            search = AppDriver.nextInApp(10000);
        } while (!search.getComponent().getClassName().equals(home.getClass().getName()));
        assertTrue(search.getBooleanExtra("MapMode", false));
        new Instrumentation().callActivityOnNewIntent(home, search);
        assertTrue(home.findViewById(R.id.id_search_keywords_edittext).isShown());

        // Each row pairs a menu view id with the screen its tap must start; opens drops earlier
        // intents first, so each check sees only its own.
        Object[][] entries = {
            {R.id.id_language_rv, SDMLanguageListActivity.class}, {R.id.id_car_health_text, SDMMVRActivity.class},
            {R.id.id_eco_drive_usage_text, SDMECODriveUsageActivity.class}, {R.id.id_left_menu_my_account, SDMAccountActivity.class},
            {R.id.id_left_menu_remote_control, SDMRemoteHomeActivity.class}, {R.id.id_left_menu_setting, SDMSettingActivity.class},
            {R.id.id_left_menu_inbox, SDMInboxActivity.class}, {R.id.id_left_menu_guides, SDMGuideActivity.class},
            {R.id.id_left_menu_data_management, SDMCarDataManageActivity.class}, {R.id.id_left_menu_carinfo_ll, SDMVehicleSelectActivity.class},
            {R.id.id_left_menu_photo_lookup, SDMCarDataPhotoActivity.class}, {R.id.id_left_menu_vehicle_setting, SDMCarDataChangeWebViewActivity.class},
        };
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), opens(home.findViewById((int) e[0])).getComponent().getClassName());
        }
        // The charge settings entry asks for the PIN before starting its screen, so it can't go
        // through opens.
        home.findViewById(R.id.id_soc_settings_text).performClick();
        enterPin("1234");
        assertEquals(SDMSOCActivity.class.getName(), AppDriver.nextInApp(10000).getComponent().getClassName());
        // Without the info service the access dialog opens instead; a driver index of 0 keeps the car data closed.
        EUUserInfo.getInstance().setServiceAccessInfo(false);
        AppDriver.tap(home.findViewById(R.id.id_car_health_text));
        see(home, home.getString(R.string.app_setting_service_access_disable));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_cancel));
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").addProperty("driverIndex", 0);
        AppDriver.tap(home.findViewById(R.id.id_left_menu_vehicle_setting));
        // The account message dialog must show instead of the vehicle settings screen.
        see(home, home.getString(R.string.available_account_text));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));

        // Log-out asks for confirmation, then the login page must be started with the Logout extra
        // set; other intents started on the way are skipped.
        AppDriver.tap(home.findViewById(R.id.id_logout));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        Intent out;
        do {
            out = AppDriver.nextInApp(10000);
        } while (!out.getComponent().getClassName().equals(SDMLoginWebviewActivity.class.getName()));
        assertTrue(out.getBooleanExtra("Logout", false));
    }

    @Test
    public void tabsOpenRemoteStatusAndSettings() throws Exception {
        Activity home = AppDriver.home();
        Intent remote = opens(home.findViewById(R.id.id_tab_index2_rv));
        assertEquals(SDMRemoteHomeActivity.class.getName(), remote.getComponent().getClassName());
        // The Remote tab opens the remote screen on tab 0; -1 is the default, so a missing extra
        // fails the check.
        assertEquals(0, remote.getIntExtra("tabId", -1));
        // Without a car status kept, the status tab asks the car for one with the PIN first.
        com.teltara.eubluelink.models.data.SDMAppDataUtil.getInstance().setRecentCarStatusResponse(null);
        // Earlier intents are dropped by hand here, as enterPin sits between the tap and the read
        // and opens can't be used.
        startedBefore();
        AppDriver.tap(home.findViewById(R.id.id_tab_index30_rv));
        enterPin("1234");
        Intent status = AppDriver.nextInApp(10000);
        assertEquals(SDMRemoteHomeActivity.class.getName(), status.getComponent().getClassName());
        // After the PIN the same remote screen starts, this time on tab 1.
        assertEquals(1, status.getIntExtra("tabId", -1));
        assertEquals(SDMSettingActivity.class.getName(), opens(home.findViewById(R.id.id_tab_index4_rv)).getComponent().getClassName());
    }

    /** Passes over the screens started before, so that the next one is what the coming tap starts. */
    private static void startedBefore() {
        // Each call removes one intent from Robolectric's queue of started activities, so the
        // empty loop drains the queue and ends when it returns null.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // e.g. the remote screen and the guide that home opens
        }
    }

    /** Taps the view as the user would and returns the screen of the app that the tap starts. */
    private static Intent opens(View v) throws Exception {
        // Draining first makes the intent returned the one this tap started, not one left over.
        startedBefore();
        AppDriver.tap(v);
        return AppDriver.nextInApp(10000);
    }

    @Test
    public void suggestionLeadsToTheChosenPlace() throws Exception {
        Activity home = homeWithFix();
        AppDriver.tap(home.findViewById(R.id.id_home_normal_search_layout));
        // A word no other test searches, so places kept in the search history from earlier tests are not it.
        ((EditText) home.findViewById(R.id.id_search_keywords_edittext)).setText("noodle");
        // Setting the text, with no search action, is enough to bring up the suggestion list and
        // its autosuggest call.
        see(home, "Soho Noodle Bar");
        assertTrue(server.calls.toString().contains("autosuggest"));
        // Choosing the suggestion searches by its name; choosing the result then shows its card over the map.
        tapRow(home, "Soho Noodle Bar");
        // The list holds the search's results once it shows their distances.
        java.lang.reflect.Field hidden = com.teltara.eubluelink.adapters.SDMHomeSearchAdapter.class.getDeclaredField("distanceHidden");
        // distanceHidden is the adapter's private flag, read by reflection on the adapter the
        // results list holds.
        hidden.setAccessible(true);
        Object results = ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.id_title_recyclerview)).getAdapter();
        AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Both must hold: a discover/search call was made and the adapter no longer hides
                // distances.
                return server.calls.toString().contains("discover/search") && !hidden.getBoolean(results);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
        // The second tap on the same name lands on a result row, which opens the place's card.
        tapRow(home, "Soho Noodle Bar");
        AppDriver.waitFor(home.findViewById(R.id.id_map_poidetail_view)::isShown, 10000);
        assertEquals("Soho Noodle Bar", ((TextView) home.findViewById(R.id.id_poiname_textview)).getText().toString());
    }

    private static void tapRow(Activity home, String name) {
        // Finds the name in the home list and taps its first clickable ancestor, the row.
        View row = find(home.findViewById(R.id.id_title_recyclerview), name);
        while (!row.isClickable()) row = (View) row.getParent();
        AppDriver.tap(row);
    }

    @Test
    public void statusRefreshAndCarFinderTakeThePin() throws Exception {
        Activity home = backFromRemote(homeWithFix());
        // A battery level of 55 is set on the server so the refreshed status can be told apart
        // from the earlier one.
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("status").getAsJsonObject("evStatus").addProperty("batteryStatus", 55);
        AppDriver.tap(home.findViewById(R.id.id_refresh_status_image));
        enterPin("1234");
        see(home, "Battery 55%");
        // The car's parked place is shown from the start: the first tap hides it, the next asks the car with the PIN.
        View finder = home.findViewById(R.id.id_map_fmc_image);
        // The finder image is selected while the parked place is shown; the wait covers the
        // look-up the screen makes by itself.
        AppDriver.waitFor(finder::isSelected, 10000);
        AppDriver.tap(home.findViewById(R.id.id_map_fmc_image_rv));
        assertTrue(!finder.isSelected());
        AppDriver.tap(home.findViewById(R.id.id_map_fmc_image_rv));
        enterPin("1234");
        AppDriver.waitFor(finder::isSelected, 10000);
        // The server must have received the parked-location request.
        assertTrue(server.calls.toString().contains("location/park"));
    }

    @Test
    public void unreadableParkedPlaceIsNotShownAsOutOfRange() throws Exception {
        // The car finder's answers are not the JSON the app reads: no place is known, none is out of range.
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("location").addProperty("lat", "unknown");
        Activity home = backFromRemote(homeWithFix());
        // The app's requests are all answered before the out-of-range text's visibility is read;
        // it must stay GONE.
        AppDriver.settle();
        assertEquals(View.GONE, home.findViewById(R.id.id_fmc_error_txt).getVisibility());
    }

    @Test
    public void unreadableCarFinderAnswerIsAnError() throws Exception {
        Activity home = backFromRemote(homeWithFix());
        // The first look-up succeeds with normal data; only then is the latitude made unreadable,
        // so the failure comes from the PIN-confirmed request.
        AppDriver.waitFor(home.findViewById(R.id.id_map_fmc_image)::isSelected, 10000);
        AppDriver.settle();
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("location").addProperty("lat", "unknown");
        // The first tap hides the place already shown, the second asks the car again.
        AppDriver.tap(home.findViewById(R.id.id_map_fmc_image_rv));
        AppDriver.tap(home.findViewById(R.id.id_map_fmc_image_rv));
        enterPin("1234");
        AppDriver.settle();
        String texts = AppDriver.texts(home);
        // An error dialog must be open, and the out-of-range message must not be what it says.
        assertTrue(texts, texts.contains("[dialog]") && !texts.contains(home.getString(R.string.app_fmc_outofrange_msg)));
    }

    @Test
    public void tappingTheCarShowsItsCardAndEmptyMapClosesIt() throws Exception {
        Activity home = backFromRemote(homeWithFix());
        // The car finder puts the car on the map: the first tap hides the car shown from the start.
        AppDriver.waitFor(home.findViewById(R.id.id_map_fmc_image)::isSelected, 10000);
        AppDriver.tap(home.findViewById(R.id.id_map_fmc_image_rv));
        AppDriver.tap(home.findViewById(R.id.id_map_fmc_image_rv));
        enterPin("1234");
        AppDriver.waitFor(home.findViewById(R.id.id_map_fmc_image)::isSelected, 10000);
        // Two seconds more let the car's marker be placed before the map is moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        com.here.android.mpa.mapping.MapFragment fragment = (com.here.android.mpa.mapping.MapFragment) home.getFragmentManager().findFragmentById(R.id.id_map_view);
        // Centring on the car's coordinate puts its marker under the middle of the map, where the
        // tap lands.
        fragment.getMap().setCenter(new com.here.android.mpa.common.GeoCoordinate(51.5072, -0.1276), com.here.android.mpa.mapping.Map.Animation.NONE);
        View card = home.findViewById(R.id.id_map_poidetail_view);
        tapMap(fragment.getView(), fragment.getView().getWidth() / 2f, fragment.getView().getHeight() / 2f);
        assertTrue("no car card: " + AppDriver.texts(home), card.isShown());
        // The car card's horn and lights ask the PIN and sound the horn; its share tells where the car is.
        AppDriver.tap(home.findViewById(R.id.id_fmc_hornlights_txt));
        enterPin("1234");
        // The expected text is the app's own success message for the horn command, so the test
        // does not depend on its wording.
        see(home, com.teltara.eubluelink.util.DialogUtil.getApiSuccessMessage(home, com.teltara.eubluelink.constants.CarCommand.HORN));
        assertTrue(server.calls.toString().contains("control/horn"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        // The share text must name the car as My EV.
        assertTrue(shared(home.findViewById(R.id.id_fmc_share_txt)).contains("My EV"));
        // A tap near the map's corner, away from the car, closes the card.
        tapMap(fragment.getView(), 5, 5);
        assertTrue(!card.isShown());
    }

    @Test
    public void finalDestinationLinkShowsItsMessageAndAsksTheCar() throws Exception {
        Activity first = AppDriver.home();
        // The link intent targets home's own class, as a notification would, with the message in
        // its content extra.
        Intent link = new Intent(first, first.getClass()).setData(android.net.Uri.parse("uvo://notification/finalDestGuid"))
                .putExtra("content", "Walk the last 200 m");
        Activity home = AppDriver.open(link);
        // The link is read once the guide that home opens first is closed.
        shadowOf(home).receiveResult(new Intent(home, com.teltara.eubluelink.activities.guide.SDMImageGuideActivity.class), Activity.RESULT_OK, null);
        see(home, "Walk the last 200 m");
        // Counts finaldestination in the call log before the dialog is confirmed: with limit -1,
        // split keeps trailing empty parts, so n occurrences give n + 1 parts, for example 2 calls
        // give 3.
        int asked = server.calls.toString().split("finaldestination", -1).length;
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        // OK must make at least one more such call to the server.
        AppDriver.waitFor(() -> server.calls.toString().split("finaldestination", -1).length > asked, 10000);
        // The first home instance must finish, leaving the one opened by the link.
        assertTrue(first.isFinishing());
    }

    @Test
    public void guideNotificationsAndLanguageChange() throws Exception {
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").add("valet", com.google.gson.JsonParser.parseString(
                "{\"valetMode\":1,\"startDate\":\"20261216090000\"}"));
        Activity home = AppDriver.home();
        // The first start after log-in opens the remote screen for its result, with the guide on top.
        java.util.List<String> started = new java.util.ArrayList<>();
        // Every intent started by the home start is drained into a list in order, so both the
        // remote screen and the guide can be checked.
        for (Intent i; (i = shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(SDMRemoteHomeActivity.class.getName())
                && started.contains(com.teltara.eubluelink.activities.guide.SDMImageGuideActivity.class.getName()));
        // A valet notification opened on home asks first, then shows the valet panel.
        new Instrumentation().callActivityOnNewIntent(home, link(home, "uvo://notification/valet/activate", "Valet mode started"));
        see(home, "Valet mode started");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        View quit = home.findViewById(R.id.id_flow_valetmode_quit_btn);
        AppDriver.waitFor(quit::isShown, 10000);
        // The valet panel also puts a marker titled Valet Location on the map.
        assertTrue(markerTitles(home).contains("Valet Location"));
        // Tapping the valet marker (at the car's place, here 100 px right of the map's middle) brings the map to it.
        com.here.android.mpa.mapping.MapFragment fragment = (com.here.android.mpa.mapping.MapFragment) home.getFragmentManager().findFragmentById(R.id.id_map_view);
        com.here.android.mpa.mapping.Map map = fragment.getMap();
        View mapView = fragment.getView();
        float midX = mapView.getWidth() / 2f, midY = mapView.getHeight() / 2f;
        // The car's coordinate is put at the middle first; moving the centre to the point 100 px
        // left of the middle then shifts the view so the car sits 100 px right of the middle.
        map.setCenter(new com.here.android.mpa.common.GeoCoordinate(51.5072, -0.1276), com.here.android.mpa.mapping.Map.Animation.NONE);
        map.setCenter(map.pixelToGeo(new android.graphics.PointF(midX - 100, midY)), com.here.android.mpa.mapping.Map.Animation.NONE);
        tapMap(mapView, midX + 100, midY);
        // After the marker tap the middle of the map must be at the car's longitude again, within
        // a millionth of a degree.
        assertEquals(-0.1276, map.pixelToGeo(new android.graphics.PointF(midX, midY)).getLongitude(), 1e-6);
        assertTrue(!home.findViewById(R.id.id_map_poidetail_view).isShown()); // not the car's card
        // After a final-destination notification the user picks another language: home comes back in it
        // without the guide and without that notification again.
        new Instrumentation().callActivityOnNewIntent(home, link(home, "uvo://notification/finalDestGuid", "Walk the last 200 m"));
        see(home, "Walk the last 200 m");
        // The message is closed with Close rather than OK.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_close));
        Intent list = opens(home.findViewById(R.id.id_language_rv));
        // The language item is built by hand, as the list screen would return it: value DE-DE and
        // the flag at index 2 of the icon array, with 0 if that entry has no resource.
        com.teltara.eubluelink.models.settings.SDMLanguageItem german = new com.teltara.eubluelink.models.settings.SDMLanguageItem();
        german.setLanguageValue("DE-DE");
        android.content.res.TypedArray flags = home.getResources().obtainTypedArray(R.array.language_icon_array);
        german.setIcon(flags.getResourceId(2, 0));
        shadowOf(home).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("SDMLanguageItem", german));
        Intent again = AppDriver.nextInApp(10000);
        // Choosing a language must finish home and start it again with ChangeLanguage set.
        assertTrue(home.isFinishing() && again.getBooleanExtra("ChangeLanguage", false));
        Activity relaunched = AppDriver.open(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after the relaunch no screen may have been started, so the guide does not
        // open again.
        assertTrue(shadowOf(AppDriver.app()).getNextStartedActivity() == null);
        assertTrue(AppDriver.texts(relaunched), !AppDriver.texts(relaunched).contains("Walk the last 200 m"));
    }

    /** The titles of the markers that the screen put on the map. */
    @SuppressWarnings("unchecked")
    static java.util.List<String> markerTitles(Activity home) throws Exception {
        // Reads the map's private objects field by reflection and keeps only the markers' titles,
        // in the list's order.
        java.lang.reflect.Field objects = com.here.android.mpa.mapping.Map.class.getDeclaredField("objects");
        objects.setAccessible(true);
        java.util.List<String> titles = new java.util.ArrayList<>();
        com.here.android.mpa.mapping.Map map = ((com.here.android.mpa.mapping.MapFragment) home.getFragmentManager().findFragmentById(R.id.id_map_view)).getMap();
        for (Object o : (java.util.List<Object>) objects.get(map)) {
            if (o instanceof com.here.android.mpa.mapping.MapMarker) titles.add(((com.here.android.mpa.mapping.MapMarker) o).getTitle());
        }
        return titles;
    }

    private static Intent link(Activity home, String uri, String content) {
        // Builds an intent to the screen's own class with the link as data and the message under
        // content, as the notification links above do.
        return new Intent(home, home.getClass()).setData(android.net.Uri.parse(uri)).putExtra("content", content);
    }

    @Test
    public void starredPlaceIsListedInFavourites() throws Exception {
        Activity home = longPressPoi();
        // The star marks the shown place as a favourite; a tap near the map's corner then closes
        // its card before the search panel opens.
        home.findViewById(R.id.id_poiname_favor_star).performClick();
        tapMap(home.getFragmentManager().findFragmentById(R.id.id_map_view).getView(), 5, 5);
        AppDriver.tap(home.findViewById(R.id.id_home_normal_search_layout));
        home.findViewById(R.id.id_navi_favorite_image).performClick();
        AppDriver.idle();
        see(home, "Trafalgar Square Car Park");
        // Exactly one favourite must be kept in the user info after the single star tap.
        assertTrue(EUUserInfo.getInstance().getFavoritePOI().size() == 1);
    }

    @Test
    public void placeCardCallsAndShares() throws Exception {
        // Phone permission is granted so the call option can start a call.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity home = longPressPoi();
        // The card is drawn again (its details closed) when the place's details come in: the user opens them after.
        AppDriver.waitFor(() -> ((TextView) home.findViewById(R.id.id_poiphone_textview)).length() > 0, 10000);
        AppDriver.tap(home.findViewById(R.id.id_show_detail_layout));
        see(home, "+44 20 7000 0101");
        // Earlier intents are dropped so the next one read is the call.
        startedBefore();
        AppDriver.tap(home.findViewById(R.id.id_poiphone_textview_rv));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_call));
        Intent call = AppDriver.nextStarted(10000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is passed on as shown, spaces included, after tel:.
        assertEquals("tel:+44 20 7000 0101", call.getDataString());
        assertTrue(shared(home.findViewById(R.id.id_poi_detail_other_share)).contains("Trafalgar Square Car Park"));
        // The SMS share starts an smsto: intent with no number and the place's name in its body.
        AppDriver.tap(home.findViewById(R.id.id_poi_detail_sms_share));
        Intent sms = AppDriver.nextStarted(10000);
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Trafalgar Square Car Park"));
    }

    @Test
    public void searchTabDeclaredSelectedWearsTheSelectedUnderline() {
        // An attribute set that declares the tab selected, with separate normal and selected
        // colours, is built without any layout.
        android.util.AttributeSet attrs = org.robolectric.Robolectric.buildAttributeSet().addAttribute(R.attr.selected, "true")
                .addAttribute(R.attr.normalColor, "#ff333333").addAttribute(R.attr.selectedColor, "#ff00aaff").build();
        View tab = new com.teltara.eubluelink.components.SDMUnderlineTextView(AppDriver.app(), attrs);
        // The underline's background must be the selected colour; 0xff00aaff is the same int value
        // as #ff00aaff.
        assertEquals(0xff00aaff, ((android.graphics.drawable.ColorDrawable) tab.findViewById(R.id.id_it_underline_view).getBackground()).getColor());
    }

    /** Taps a share button and returns the text that the share chooser offers to other apps. */
    private static String shared(View button) throws Exception {
        // Older intents are drained, so the next started one is the chooser from this tap; the
        // text returned is the EXTRA_TEXT of the intent the chooser wraps.
        startedBefore();
        AppDriver.tap(button);
        Intent chooser = AppDriver.nextStarted(10000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A single finger tap on the map, with the time the map takes to tell it from a double tap. */
    private static void tapMap(View map, float x, float y) {
        // Both events share the same down time t, as one gesture's events must; the up's event
        // time is t + 50 ms, then the looper runs one second and idle lets what the tap posted
        // run.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.idle();
    }
}

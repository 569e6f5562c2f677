/*
 * Covers the vehicle screens reached after log-in, against a stub server started before each test.
 * It covers the no-vehicle screen, an unreadable car list, and adding, accepting, renaming,
 * sharing and deleting cars. It also covers the car members and drivers web pages. Sign-in runs
 * through the launch and log-in screens after the kept dialog is cleared, and car rows are found
 * by their shown name. Web screens are driven through WebPage, and outcomes are checked in the
 * stub's users, cars, shares and shareRequests.
 */
package com.teltara.eubluelink.vehicles;

import static com.teltara.eubluelink.AppDriver.app;
import static com.teltara.eubluelink.AppDriver.nextInApp;
import static com.teltara.eubluelink.AppDriver.open;
import static com.teltara.eubluelink.AppDriver.tap;
import static com.teltara.eubluelink.AppDriver.texts;
import static com.teltara.eubluelink.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.auth.SDMAcceptShareCarActivity;
import com.teltara.eubluelink.activities.auth.SDMAddCarWebviewActivity;
import com.teltara.eubluelink.activities.auth.SDMCarSettingWebviewActivity;
import com.teltara.eubluelink.activities.auth.SDMDriverWebviewActivity;
import com.teltara.eubluelink.activities.auth.SDMEmptyVehicleSelectActivity;
import com.teltara.eubluelink.activities.auth.SDMRequestShareWebviewActivity;
import com.teltara.eubluelink.activities.auth.SDMShareCarWebviewActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleEditNameActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {
    StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    /** Launches the app and signs in; returns the screen the app goes to after log-in. */
    static Activity signInAs(String email) throws Exception {
        fresh();
        AppDriver.launch();
        // The first started screen is the log-in page; the second is wherever log-in leads, which
        // depends on the user's cars.
        AppDriver.signIn(open(nextInApp(20000)), email, "secret123");
        return open(nextInApp(20000));
    }

    /** DialogUtil's one dialog outlives a test in this JVM: start each without the last test's dialog. */
    static void fresh() throws Exception {
        // The field is private and static, so it is reached by reflection; set(null, null) works
        // because a static field takes no instance.
        java.lang.reflect.Field dialog = com.teltara.eubluelink.util.DialogUtil.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's handlers run before the caller goes on.
        AppDriver.idle();
    }

    /** The row view of the car with this name on vehicle selection. */
    static View row(Activity select, String name) throws Exception {
        RecyclerView list = select.findViewById(R.id.select_vehicle_recyclerview);
        // A one-slot array lets the lambda pass the found view out, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            // Only children currently laid out are visited, so a row scrolled out of the list is
            // not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                // Both the screen text and this row's name view must match. contentEquals compares
                // the CharSequence from getText without converting it first.
                if (texts(select).contains(name) && name.contentEquals(((android.widget.TextView) v.findViewById(R.id.item_vehicle_name_txt)).getText())) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    JsonObject user(int i) {
        return server.state.getAsJsonArray("users").get(i).getAsJsonObject();
    }

    @Test
    public void noVehicleScreenShowsProfileAndOffersItsActions() throws Exception {
        Activity empty = signInAs("new@example.com");
        assertEquals(SDMEmptyVehicleSelectActivity.class, empty.getClass());
        assertTrue(texts(empty), texts(empty).contains("Sam New") && texts(empty).contains("new@example.com"));
        empty.findViewById(R.id.add_my_car_ll).performClick();
        assertEquals(SDMAddCarWebviewActivity.class.getName(), nextInApp(5000).getComponent().getClassName());
        empty.findViewById(R.id.share_my_car_ll).performClick();
        assertEquals(SDMRequestShareWebviewActivity.class.getName(), nextInApp(5000).getComponent().getClassName());
        ((SDMEmptyVehicleSelectActivity) empty).onLeftClick(empty.findViewById(R.id.id_title_left_txt));
        assertTrue(texts(empty), texts(empty).contains(app().getString(R.string.app_logout_msg)));
    }

    @Test
    public void unreadableCarListIsAnErrorNotAnEmptyList() throws Exception {
        // The car list's answer is not the JSON the app reads: the user is not told that there are no cars.
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").add("regDate", new JsonObject());
        fresh();
        AppDriver.launch();
        Activity login = open(nextInApp(20000));
        AppDriver.signIn(login, "driver@example.com", "secret123");
        AppDriver.settle();
        // Every intent started after sign-in must be implicit, with no component, so no app screen
        // opened, including the no-vehicle one.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
        // The error shows as a dialog over the log-in screen.
        assertTrue(texts(login), texts(login).contains("[dialog]"));
    }

    @Test
    public void addCarByVinBringsTheCarIntoTheList() throws Exception {
        Activity empty = signInAs("new@example.com");
        empty.findViewById(R.id.add_my_car_ll).performClick();
        WebPage page = new WebPage(open(nextInApp(5000)));
        // The page fetches the token through its JavaScript bridge and sends it with the form.
        String token = (String) page.bridge("getAccessToken");
        String done = page.submit("vin=KNAB0000000000099&carName=New+Car", token);
        page.started(done);
        // The form's answer leads to the profile redirect URL carrying the new car's id.
        assertTrue(done, done.contains("api/v1/profile/redirect?carid="));
        Intent next = nextInApp(5000);
        assertTrue(next.getBooleanExtra("FromAddVIN", false));
        open(next); // no cars yet: the no-vehicle screen reloads the list and moves on
        Activity select = open(nextInApp(10000));
        assertEquals(SDMVehicleSelectActivity.class, select.getClass());
        row(select, "New Car");
    }

    @Test
    public void addCarPageGivesTheTokenOnlyToItsOwnHost() throws Exception {
        Activity empty = signInAs("new@example.com");
        empty.findViewById(R.id.add_my_car_ll).performClick();
        WebPage page = new WebPage(open(nextInApp(5000)));
        // A page start on another host and port is reported before the bridge call.
        page.started("https://elsewhere.example:8080/api/v1/profile/vehicles");
        // null means the bridge withheld the token from a page that is not on its own host.
        assertNull(page.bridge("getAccessToken"));
    }

    @Test
    public void acceptSharedCarFromItsPushAddsTheCar() throws Exception {
        signInAs("new@example.com");
        // The share push opens the screen with the share's id.
        Activity accept = open(new Intent(app(), SDMAcceptShareCarActivity.class).putExtra("ShareId", "s-3001"));
        WebPage page = new WebPage(accept);
        page.started(page.submit("accept=y", null));
        assertTrue(user(1).getAsJsonArray("cars").contains(new JsonPrimitive("c-2001")));
        // The first screen opened after accepting leads on to the vehicle selection list.
        open(nextInApp(5000));
        Activity select = open(nextInApp(10000));
        // Rename, share and the car's settings are the owner's alone.
        for (int owners : new int[] {R.id.item_vehicle_name_edit_img, R.id.item_vehicle_share_btn, R.id.item_vehicle_setting_img}) {
            // row() runs again on each pass, so each check reads the row as it is laid out at that
            // moment.
            assertEquals(View.GONE, row(select, "My EV").findViewById(owners).getVisibility());
        }
    }

    @Test
    public void acceptUnknownShareShowsErrorAndReturnsToTheList() throws Exception {
        signInAs("new@example.com");
        Activity accept = open(new Intent(app(), SDMAcceptShareCarActivity.class).putExtra("ShareId", "s-none"));
        String msg = app().getString(R.string.response_error_code_network_webview);
        waitFor(() -> texts(accept).contains(msg), 10000);
        ok();
        assertEquals(SDMEmptyVehicleSelectActivity.class.getName(), nextInApp(5000).getComponent().getClassName());
    }

    @Test
    public void carMembersSettingRemovesAMember() throws Exception {
        // Gives the second user car c-2001 before sign-in, so the members page lists that user.
        user(1).getAsJsonArray("cars").add("c-2001");
        Activity select = signInAs("driver@example.com");
        tap(row(select, "My EV").findViewById(R.id.item_vehicle_setting_img));
        Intent it = nextInApp(5000);
        assertEquals(SDMCarSettingWebviewActivity.class.getName(), it.getComponent().getClassName());
        WebPage page = new WebPage(open(it));
        assertTrue(page.html, page.html.contains("new@example.com"));
        // The removal gives no page to start; the page source goes through the bridge's getSource
        // instead, after which the membership is gone and the selection list is started.
        assertNull(page.submit("remove=new%40example.com", null));
        page.bridge("getSource", page.html);
        assertFalse(user(1).getAsJsonArray("cars").contains(new JsonPrimitive("c-2001")));
        assertEquals(SDMVehicleSelectActivity.class.getName(), nextInApp(5000).getComponent().getClassName());
    }

    @Test
    public void driverAccountsOpenFromTheMembersPage() throws Exception {
        Activity select = signInAs("driver@example.com");
        tap(row(select, "My EV").findViewById(R.id.item_vehicle_setting_img));
        WebPage members = new WebPage(open(nextInApp(5000)));
        // Takes the first href that contains drivers; it is resolved against the page's own URL,
        // so a relative link works.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*drivers[^\"]*)\"").matcher(members.html);
        assertTrue(members.html, link.find());
        // shouldOverrideUrlLoading returns true when the app takes the link itself instead of
        // loading it in the web view.
        assertTrue(members.client().shouldOverrideUrlLoading(members.web, new java.net.URL(members.url, link.group(1)).toString()));
        Intent it = nextInApp(5000);
        assertEquals(SDMDriverWebviewActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("c-2001", it.getStringExtra("CarId"));
        WebPage drivers = new WebPage(open(it));
        assertTrue(drivers.html, drivers.html.contains("Alex Driver"));
    }

    @Test
    public void renameCarSendsTheNewNameAndShowsIt() throws Exception {
        SDMVehicleSelectActivity select = (SDMVehicleSelectActivity) signInAs("driver@example.com");
        // Beside its Edit button the name has room to show.
        assertTrue(row(select, "My EV").findViewById(R.id.item_vehicle_name_txt).getWidth() > 0);
        tap(row(select, "My EV").findViewById(R.id.item_vehicle_name_edit_img));
        Intent it = nextInApp(5000);
        Activity edit = open(it);
        assertEquals(SDMVehicleEditNameActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.edit_name_edit)).setText("Blue EV");
        ((SDMVehicleEditNameActivity) edit).onRightClick(null);
        // The edit screen's result is delivered back to the selection screen by hand, which then
        // shows the new name.
        shadowOf(select).receiveResult(it, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        row(select, "Blue EV");
        assertEquals("Blue EV", server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").get("carName").getAsString());
    }

    @Test
    public void shareCarAndRequestShareReachTheServer() throws Exception {
        SDMVehicleSelectActivity select = (SDMVehicleSelectActivity) signInAs("driver@example.com");
        tap(row(select, "My EV").findViewById(R.id.item_vehicle_share_btn));
        Activity share = open(nextInApp(5000));
        assertEquals(SDMShareCarWebviewActivity.class, share.getClass());
        WebPage page = new WebPage(share);
        page.started(page.submit("email=new%40example.com", null));
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // The stub already held share s-3001, so two entries means the new share was stored.
        assertEquals(2, server.state.getAsJsonObject("shares").size());

        tap(select.findViewById(R.id.select_vehicle_sharecar_txt));
        Activity request = open(nextInApp(5000));
        assertEquals(SDMRequestShareWebviewActivity.class, request.getClass());
        page = new WebPage(request);
        page.started(page.submit("vin=KNAB0000000000007", null));
        assertTrue(request.isFinishing());
        // The first shareRequests entry carries the VIN sent in the form.
        assertEquals("KNAB0000000000007", server.state.getAsJsonArray("shareRequests").get(0).getAsJsonObject().get("vin").getAsString());
    }

    @Test
    public void deleteCarAfterConfirmRemovesItAtTheServer() throws Exception {
        Activity select = signInAs("driver@example.com");
        // Family car is c-2002, the driver's second car, as the wait below shows.
        tap(row(select, "Family car").findViewById(R.id.item_vehicle_delete_img));
        assertTrue(texts(select).contains(app().getString(R.string.app_delete_car_msg)));
        ok();
        waitFor(() -> !user(0).getAsJsonArray("cars").contains(new JsonPrimitive("c-2002")), 10000);
        // The DELETE call's path ends with the car's id under /api/v1/spa/vehicles.
        assertTrue(server.calls.stream().anyMatch(c -> c.startsWith("DELETE") && c.endsWith("/api/v1/spa/vehicles/c-2002")));
    }
}

/*
 * Covers My account and its sub-screens against a stub server started before each test. The tests
 * check the profile and SIM dates, the initials, the photo choice, and log-out from both the
 * account screen and the menu. They also check the password change (its input checks and its
 * success), account termination, a web page whose token the server refuses, and the PIN change
 * over three keypads. Screens are mostly opened by handing their intents to open, and results are
 * read back from the stub's users entries. Returns between screens are delivered by hand with
 * receiveResult.
 */
package com.teltara.eubluelink.vehicles;

import static com.teltara.eubluelink.AppDriver.app;
import static com.teltara.eubluelink.AppDriver.nextInApp;
import static com.teltara.eubluelink.AppDriver.open;
import static com.teltara.eubluelink.AppDriver.tap;
import static com.teltara.eubluelink.AppDriver.texts;
import static com.teltara.eubluelink.AppDriver.waitFor;
import static com.teltara.eubluelink.vehicles.VehicleJobsTest.ok;
import static com.teltara.eubluelink.vehicles.VehicleJobsTest.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.account.SDMAccountActivity;
import com.teltara.eubluelink.activities.account.SDMChangePasswordActivity;
import com.teltara.eubluelink.activities.account.SDMSignoutWebActivity;
import com.teltara.eubluelink.activities.auth.SDMLoginWebviewActivity;
import com.teltara.eubluelink.activities.pin.SDMConfirmPINActivity;
import com.teltara.eubluelink.activities.pin.SDMEnterYourPINActivity;
import com.teltara.eubluelink.components.SDMEditText;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Assigned in start() before every test.
     */
    StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    JsonObject user(int i) {
        // Returns the live object from the stub state, so reads after a step see what the app's
        // calls changed.
        return server.state.getAsJsonArray("users").get(i).getAsJsonObject();
    }

    /** Home, then My account from the left menu (as the menu starts it). */
    static Activity account() throws Exception {
        // Clears DialogUtil's kept dialog first, so a dialog left by an earlier test cannot answer
        // for this one.
        VehicleJobsTest.fresh();
        Activity home = AppDriver.home();
        Activity account = open(new Intent(home, SDMAccountActivity.class));
        // The name arrives with the profile load, so waiting for it means the screen has its data
        // before tests read it.
        waitFor(() -> texts(account).contains("Alex Driver"), 10000);
        return account;
    }

    static void keys(Activity pin, String digits) {
        RecyclerView pad = pin.findViewById(R.id.id_keyboard_gridview);
        for (char d : digits.toCharArray()) {
            // Same mapping as the settings PIN pad: '1' to '9' at children 0 to 8 and '0' at child
            // 10. For example, "5670" clicks 4, 5, 6 and 10. Unlike the settings pad, this needs
            // the pad's children laid out.
            pad.getChildAt(d == '0' ? 10 : d - '1').performClick();
        }
        // 500 ms of main-looper time lets the screen act on the last digit before the caller
        // checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void assertLogIn(Intent next) {
        assertEquals(SDMLoginWebviewActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra falls back to false when the extra is absent, so the intent must carry
        // Logout set to true.
        assertTrue(next.getBooleanExtra("Logout", false));
    }

    @Test
    public void myAccountShowsProfileAndSimDatesAndLogsOut() throws Exception {
        Activity account = account();
        String shown = texts(account);
        // Each value only has to appear somewhere in the screen's text; AD is the initials of the
        // profile name.
        for (String s : new String[] {"driver@example.com", "+44 7700 900123", "AD", "01 Jan, 2020", "31 Dec, 2027"}) {
            assertTrue(shown, shown.contains(s));
        }
        tap(account.findViewById(R.id.profile_reset_txt));
        // Confirms the dialog that the tap brought up.
        ok();
        Intent next = nextInApp(5000);
        assertLogIn(next);
        open(next);
        // Either a null or an empty token passes.
        assertTrue(EUUserInfo.getInstance().getAccessToken() == null || EUUserInfo.getInstance().getAccessToken().isEmpty());
    }

    @Test
    public void initialsPassOverADoubledSpaceInTheName() throws Exception {
        // The name holds two spaces, yet the initials must still come out as AD.
        user(0).addProperty("name", "Alex  Driver");
        VehicleJobsTest.fresh();
        Activity home = AppDriver.home();
        Activity account = open(new Intent(home, SDMAccountActivity.class));
        waitFor(() -> texts(account).contains("Alex  Driver"), 10000);
        assertEquals("AD", ((TextView) account.findViewById(R.id.profile_empty_pic_txt)).getText().toString());
    }

    @Test
    public void choosePhotoFromThePictureShowsIt() throws Exception {
        Activity account = account();
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.findViewById(R.id.profile_empty_pic_txt).performClick();
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photo_pop_choosephoto_btn).performClick();
        AppDriver.idle();
        Intent pick = AppDriver.nextStarted(5000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        // The picker's answer is delivered by hand: the URI of an empty temp file, whose path the
        // app keeps as the photo path.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, account.findViewById(R.id.profile_pic).getVisibility());
        assertEquals(photo.getPath(), EUUserInfo.getInstance().getPhotoPath());
    }

    @Test
    public void logOutFromTheMenuReturnsToLogIn() throws Exception {
        VehicleJobsTest.fresh();
        Activity home = AppDriver.home();
        tap(home.findViewById(R.id.id_logout));
        ok();
        assertLogIn(nextInApp(5000));
    }

    @Test
    public void changePasswordChecksItsInputsAndTheCurrentPassword() throws Exception {
        Activity account = account();
        tap(account.findViewById(R.id.profile_change_pwd_txt));
        Activity pwd = open(nextInApp(5000));
        assertEquals(SDMChangePasswordActivity.class, pwd.getClass());
        // Each row holds the old password, the new one, the confirmation and the expected message.
        // The last row's message is a literal rather than a string resource, and its submit uses a
        // wrong current password.
        String[][] cases = {
                {"", "newpass123", "newpass123", app().getString(R.string.password_old_empty)},
                {"secret123", "", "newpass123", app().getString(R.string.password_new_empty)},
                {"secret123", "newpass123", "", app().getString(R.string.password_confirm_new_empty)},
                {"secret123", "newpass123", "newpass456", app().getString(R.string.password_new_notmatch)},
                {"wrongpass1", "newpass123", "newpass123", "The current password is wrong."}};
        for (String[] c : cases) {
            ((SDMEditText) pwd.findViewById(R.id.id_old_password_input_txt)).getTextView().setText(c[0]);
            ((SDMEditText) pwd.findViewById(R.id.id_new_password_input_txt)).getTextView().setText(c[1]);
            ((SDMEditText) pwd.findViewById(R.id.id_confirm_password_input_txt)).getTextView().setText(c[2]);
            tap(pwd.findViewById(R.id.change_pwd_submit_btn));
            // Waits rather than asserting at once, since a message may only appear after a server
            // answer.
            waitFor(() -> texts(pwd).contains(c[3]), 10000);
        }
        // None of the five submits changed the stored password.
        assertEquals("secret123", user(0).get("password").getAsString());
    }

    @Test
    public void changePasswordSuccessLogsOut() throws Exception {
        Activity account = account();
        tap(account.findViewById(R.id.profile_change_pwd_txt));
        Activity pwd = open(nextInApp(5000));
        ((SDMEditText) pwd.findViewById(R.id.id_old_password_input_txt)).getTextView().setText("secret123");
        ((SDMEditText) pwd.findViewById(R.id.id_new_password_input_txt)).getTextView().setText("newpass123");
        ((SDMEditText) pwd.findViewById(R.id.id_confirm_password_input_txt)).getTextView().setText("newpass123");
        tap(pwd.findViewById(R.id.change_pwd_submit_btn));
        waitFor(() -> texts(pwd).contains(app().getString(R.string.password_change_success_content)), 10000);
        // The stub holds the new password before the success dialog is confirmed.
        assertEquals("newpass123", user(0).get("password").getAsString());
        ok();
        assertLogIn(nextInApp(5000));
    }

    @Test
    public void accountTerminationPageLogsOut() throws Exception {
        Activity empty = signInAs("new@example.com");
        tap(empty.findViewById(R.id.select_vehicle_account_txt));
        Activity account = open(nextInApp(5000));
        tap(account.findViewById(R.id.profile_termination_txt));
        assertTrue(texts(account).contains(app().getString(R.string.app_termination_tips)));
        ok();
        Activity signout = open(nextInApp(5000));
        assertEquals(SDMSignoutWebActivity.class, signout.getClass());
        WebPage page = new WebPage(signout);
        page.started(page.submit("password=secret123", null));
        // The stub's users had at least two entries (the tests also use index 1), so a size of 1
        // means the termination removed one.
        assertEquals(1, server.state.getAsJsonArray("users").size());
        assertLogIn(nextInApp(5000));
    }

    @Test
    public void webPageWithRefusedTokenRefreshesAndCloses() throws Exception {
        Activity empty = signInAs("new@example.com");
        // Emptying accessTokens makes the stub refuse the app's token, so the share page lands on
        // the 401 path asserted below.
        server.state.getAsJsonObject("accessTokens").entrySet().clear();
        empty.findViewById(R.id.share_my_car_ll).performClick();
        WebPage page = new WebPage(open(nextInApp(5000)));
        assertTrue(page.url.toString(), page.url.getPath().equals("/web/v1/user/401"));
        // Reporting the 401 URL as a visited page is what leads the screen to refresh its token
        // and finish.
        page.client().doUpdateVisitedHistory(page.web, page.url.toString(), false);
        waitFor(() -> page.screen.isFinishing(), 10000);
        // The refresh shows up as a call to the OAuth2 token endpoint.
        assertTrue(server.calls.stream().anyMatch(c -> c.contains("/api/v1/user/oauth2/token")));
    }

    @Test
    public void changePinThroughTheThreeKeypads() throws Exception {
        Activity account = account();
        tap(account.findViewById(R.id.profile_change_pin_txt));
        Intent first = nextInApp(5000);
        Activity current = open(first);
        assertEquals(SDMEnterYourPINActivity.class, current.getClass());
        // The current PIN is typed first, then the new PIN 5678 on the second keypad.
        keys(current, "1234");
        Activity next = open(nextInApp(5000));
        keys(next, "5678");
        Intent confirmIntent = nextInApp(5000);
        Activity confirm = open(confirmIntent);
        keys(confirm, "5670");
        // 5670 does not match 5678, so the warning shows and the confirm screen stays open.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.id_keyboard_warning_txt).getVisibility());
        RecyclerView pad = confirm.findViewById(R.id.id_keyboard_gridview);
        // Child 11 is the key after '0'. One click removes the last digit, so typing 8 completes
        // 5678, which the stub then stores.
        pad.getChildAt(11).performClick();
        keys(confirm, "8");
        waitFor(confirm::isFinishing, 10000);
        assertEquals("5678", user(0).get("pin").getAsString());
        // The confirm screen's result is delivered to the account screen against the first intent,
        // which is the request the account screen started.
        shadowOf(account).receiveResult(first, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(texts(account).contains(app().getString(R.string.profile_change_pin_success)));
    }

    @Test
    public void wrongCurrentPinComesBackAsError() throws Exception {
        Activity account = account();
        tap(account.findViewById(R.id.profile_change_pin_txt));
        Intent first = nextInApp(5000);
        // As the new-PIN screen forwards it after the user typed 9999 and then 5678.
        Activity confirm = open(new Intent(app(), SDMConfirmPINActivity.class).putExtra("CurrentPIN", "9999").putExtra("NewPIN", "5678"));
        keys(confirm, "5678");
        waitFor(confirm::isFinishing, 10000);
        // A wrong current PIN ends the confirm screen with RESULT_CANCELED and leaves the stored
        // PIN at 1234.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        shadowOf(account).receiveResult(first, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(texts(account), texts(account).contains("The current PIN is wrong."));
        assertEquals("1234", user(0).get("pin").getAsString());
    }
}

/*
 * Robolectric tests that drive the calendar-account screens against a stub server started fresh in
 * each test: settings leads to the terms screen, then to the account list, the add screen and
 * deletion in edit mode. Each step is checked on the screen, through the view tree, and on the
 * server, through its recorded calls and the JSON state whose calendars object the app rewrites.
 * Screens are taken in order through Screens.next, so each tap must open the expected activity
 * before the next one is looked up. Anything that depends on a server answer goes through
 * AppDriver.waitFor instead of being asserted at once.
 */
package com.teltara.eubluelink.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.calendar.SDMAddCalendarActivity;
import com.teltara.eubluelink.activities.calendar.SDMCalendarAccountListActivity;
import com.teltara.eubluelink.activities.calendar.SDMCalendarTermsActivity;
import com.teltara.eubluelink.activities.setting.SDMSettingActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void termsThenAnAddedAccountIsEnabledAndDeletingItAsksFirst() throws Exception {
        // The stub server starts first so the app has a backend whose calls and state the test can
        // read; here it begins with no calendar accounts.
        StubServer s = StubServer.start();
        Activity home = Screens.home();
        // The home tab with id id_tab_index4_rv opens settings, whose calendar row then opens the
        // terms screen.
        AppDriver.tap(home.findViewById(R.id.id_tab_index4_rv));
        Activity settings = Screens.next(SDMSettingActivity.class);
        AppDriver.tap(settings.findViewById(R.id.id_calendar_layout));

        // Terms: the button waits for the box.
        Activity terms = Screens.next(SDMCalendarTermsActivity.class);
        Button agree = terms.findViewById(R.id.id_calendar_introlock_btn);
        // Both the shown text and a recorded /calendar/terms request must be present, so the box
        // is not ticked before the terms answer arrives.
        AppDriver.waitFor(() -> AppDriver.texts(terms).length() > 0 && s.calls.stream().anyMatch(c -> c.contains("/calendar/terms")), 10000);
        // The terms the user agrees to are the ones shown: their answer has been handled.
        AppDriver.settle();
        // The agree button starts disabled, and ticking the box alone enables it with no server
        // round trip, so the next assertion needs no wait.
        assertFalse(agree.isEnabled());
        ((CheckBox) terms.findViewById(R.id.id_calendar_agree_check)).setChecked(true);
        assertTrue(agree.isEnabled());
        agree.performClick();

        // No accounts yet: add one; its only account is switched on at once.
        Activity list = Screens.next(SDMCalendarAccountListActivity.class);
        list.findViewById(R.id.id_calendar_add_calendar_btn).performClick();
        Activity add = Screens.next(SDMAddCalendarActivity.class);
        ((EditText) add.findViewById(R.id.id_add_calendar_account_edit)).setText("driver@gmail.com");
        add.findViewById(R.id.id_add_calendar_btn).performClick();
        // The add screen finishes only after adding succeeds, and RESULT_OK is what the list
        // screen expects back.
        AppDriver.waitFor(add::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not pass results between activities by itself, so the list gets the add
        // screen's OK by hand; without it the list's result handler never runs.
        shadowOf(list).receiveResult(new Intent(list, SDMAddCalendarActivity.class), Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.id_calendar_recyclerview);
        // One row whose switch is already checked shows that the single added account was enabled
        // on creation.
        AppDriver.waitFor(() -> rows.getChildCount() == 1
                && ((Switch) rows.getChildAt(0).findViewById(R.id.id_calendar_item_switch)).isChecked(), 10000);
        // The row shows a provider name even though only an account address was typed.
        assertTrue(AppDriver.texts(list).contains("Google"));

        // Edit, tick it and delete: an enabled account asks first, then it is gone.
        AppDriver.tap(list.findViewById(R.id.id_title_right_view));
        // The edit button in the title bar brings up the delete button, and the wait covers the
        // switch into edit mode.
        AppDriver.waitFor(() -> list.findViewById(R.id.id_calendar_delete_btn).getVisibility() == View.VISIBLE, 5000);
        // In edit mode, tapping the row's layout ticks it for deletion instead of flipping its
        // switch.
        rows.getChildAt(0).findViewById(R.id.id_calendar_item_layout).performClick();
        list.findViewById(R.id.id_calendar_delete_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The screen text is the failure message, so a failed check shows what was displayed; the
        // confirmation warns that an enabled account is being deleted.
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains(list.getString(R.string.app_calendar_enable_delete)));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server is checked first: the user's entry in the calendars object ends up with an
        // empty services array.
        AppDriver.waitFor(() -> s.state.getAsJsonObject("calendars").toString().contains("\"services\":[]"), 10000);
        // The provider name leaves the screen only after the list reloads.
        AppDriver.waitFor(() -> !AppDriver.texts(list).contains("Google"), 10000);
    }

    /**
     * Looks the row up on every call, so after a reload it reads the switch of the row now bound
     * at that position.
     */
    private static Switch toggle(RecyclerView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.id_calendar_item_switch);
    }

    /**
     * Returns the whole calendars object as JSON text, so assertions can match fragments such as a
     * status next to a provider name.
     */
    private static String services(StubServer s) {
        return s.state.getAsJsonObject("calendars").toString();
    }

    @Test
    public void switchingOneOnTurnsTheOtherOffAndOnlyAnEnabledAccountAsksBeforeDeleting() throws Exception {
        StubServer s = StubServer.start();
        // Seeds user u-1001 with two accounts, the first with status 2 and the second with status
        // 1; the later checks treat 2 as switched on and 1 as off, and their fragments rely on
        // status coming before providerName.
        s.state.getAsJsonObject("calendars").add("u-1001", JsonParser.parseString("{\"contractorFlag\":1,\"services\":["
                + "{\"status\":2,\"providerName\":\"Google\",\"providerId\":\"driver@gmail.com\"},"
                + "{\"status\":1,\"providerName\":\"iCloud\",\"providerId\":\"driver@icloud.com\"}]}"));
        Activity home = Screens.home();
        AppDriver.tap(home.findViewById(R.id.id_tab_index4_rv));
        AppDriver.tap(Screens.next(SDMSettingActivity.class).findViewById(R.id.id_calendar_layout));
        Activity list = Screens.next(SDMCalendarAccountListActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_calendar_recyclerview);
        AppDriver.waitFor(() -> rows.getChildCount() == 2, 10000);
        // With accounts already present the add button is GONE, unlike the empty list in the first
        // test.
        assertEquals(View.GONE, list.findViewById(R.id.id_calendar_add_calendar_btn).getVisibility());

        // Switching iCloud on turns Google off; switching iCloud off again leaves none, which the screen tells.
        AppDriver.tap(toggle(rows, 1));
        // Switching the second account on must give it status 2 on the server, and the next line
        // checks that the first account dropped to status 1.
        AppDriver.waitFor(() -> services(s).contains("\"status\":2,\"providerName\":\"iCloud\""), 10000);
        assertTrue(services(s), services(s).contains("\"status\":1,\"providerName\":\"Google\""));
        // The switches follow the server's answer, so their new states are awaited as well.
        AppDriver.waitFor(() -> !toggle(rows, 0).isChecked() && toggle(rows, 1).isChecked(), 10000);
        AppDriver.tap(toggle(rows, 1));
        // Turning off the only enabled account leaves none on, which brings up the all-disabled
        // message; its positive button dismisses it so that later dialogs are the latest.
        AppDriver.waitFor(() -> AppDriver.texts(list).contains(list.getString(R.string.app_account_service_link_all_disable_msg)), 10000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Delete with nothing ticked asks for a choice; a ticked account that is off goes at once.
        AppDriver.tap(list.findViewById(R.id.id_title_right_view));
        // With no row ticked, delete asks the user to select an account instead of calling the
        // server.
        list.findViewById(R.id.id_calendar_delete_btn).performClick();
        assertTrue(AppDriver.texts(list).contains(list.getString(R.string.app_setting_calendar_select)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 0 is the first account, now switched off, so deleting it goes ahead without the
        // enabled-account warning.
        rows.getChildAt(0).findViewById(R.id.id_calendar_item_layout).performClick();
        Thread.sleep(1000); // the button takes one tap a second (throttleFirst, real time)
        list.findViewById(R.id.id_calendar_delete_btn).performClick();
        // The server loses the account first, then the list reloads to a single row holding only
        // the other provider.
        AppDriver.waitFor(() -> !services(s).contains("Google"), 10000);
        AppDriver.waitFor(() -> rows.getChildCount() == 1 && AppDriver.texts(list).contains("iCloud") && !AppDriver.texts(list).contains("Google"), 10000);
    }
}

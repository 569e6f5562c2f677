/*
 * Exercises the navigation data editor opened from the home panel, with StubServer's car c-2001 as
 * the source and target of its address book. The first test replaces the car's present setup with
 * a Base64 address book of 50 groups. It then checks the add limit, the Edit/Cancel toggle, a
 * delete, the leave prompt and the send, and reads the server's changed list for category 30. The
 * second test edits the Home favourite's phone number and decodes the sent setup file to find it.
 * Both expect Send to car to stay hidden until something changes.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMNaviEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NaviEditTest {

    @Test
    public void groupsCappedAt50DeletedGroupIsSentAndLeavingUnsentAsks() throws Exception {
        StubServer server = StubServer.start();
        // The car's address book holds 50 groups.
        StringBuilder groups = new StringBuilder("{\"arrIdx\":1,\"szName\":\"Office Park\",\"llReal\":{\"lat\":18542592,\"lon\":-45936},\"llGuide\":{\"lat\":18542592,\"lon\":-45936}}");
        // Indexes 2 to 50 added to group 1 make exactly 50 groups.
        for (int i = 2; i <= 50; i++) groups.append(",{\"arrIdx\":").append(i).append(",\"szName\":\"Group ").append(i).append("\"}");
        String book = "{\"addressbook\":{\"arr_group1\":[" + groups + "],\"arr_favorites\":{},\"arr_camera\":[]}}";
        // The book is Base64-encoded into setupFile of the first present setup, the form in which
        // the app reads the car's data.
        server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("poi").getAsJsonArray("presentSetupList").get(0).getAsJsonObject()
                .addProperty("setupFile", Base64.getEncoder().encodeToString(book.getBytes(StandardCharsets.UTF_8)));
        Activity home = home();
        // The home POI panel's service tab shows the car's navigation data, editable.
        tap(home.findViewById(R.id.id_search_tab_index3_rv));
        waitFor(() -> texts(home).contains("Station"), 10000);
        home.findViewById(R.id.id_navi_group_image).performClick();
        idle();
        home.findViewById(R.id.id_navi_edit_text).performClick();
        Intent next = nextInApp(10000);
        assertEquals(SDMNaviEditActivity.class.getName(), next.getComponent().getClassName());
        // position 5 opens the editor on the group list; the history list opens it at 2.
        assertEquals(5, next.getIntExtra("position", -1));
        Activity edit = open(next);
        View send = edit.findViewById(R.id.id_send_tocar_textview);
        // Nothing has changed yet, so Send to car is hidden.
        assertEquals(View.GONE, send.getVisibility());
        edit.findViewById(R.id.id_group_add_layout).performClick();
        // With 50 groups already held, adding one shows the count-limit dialog instead of opening
        // the add screen.
        assertTrue(texts(edit), texts(edit).contains(edit.getString(R.string.app_navi_group_count_limit_dialog)));
        ShadowDialog.getLatestDialog().dismiss();

        // Edit, then Cancel: a tap on a group opens its location dialog again instead of ticking it.
        tap(edit.findViewById(R.id.id_title_right_view));
        // The second tap leaves edit mode again, so the row tap below behaves as outside edit
        // mode.
        tap(edit.findViewById(R.id.id_title_right_view));
        tapRow(edit, "Office Park");
        android.app.Dialog location = ShadowDialog.getLatestDialog();
        // A dialog with name_edit is the location dialog, which shows the row was opened rather
        // than ticked.
        assertTrue(location.isShowing() && location.findViewById(R.id.name_edit) != null);
        location.dismiss();

        // Edit mode again; this time the row tap ticks Office Park for deletion.
        tap(edit.findViewById(R.id.id_title_right_view));
        tapRow(edit, "Office Park");
        edit.findViewById(R.id.id_delete_textview).performClick();
        idle();
        // After the delete the data differs from the car's, so Send to car appears.
        assertEquals(View.VISIBLE, send.getVisibility());

        edit.onBackPressed();
        // Leaving with an unsent change asks first; button2, the negative button, keeps the editor
        // open.
        assertTrue(texts(edit), texts(edit).contains(edit.getString(R.string.app_navi_edit_leave)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle();
        send.performClick();
        waitFor(() -> texts(edit).contains(edit.getString(R.string.app_navi_update_success)), 10000);
        JsonArray changes = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("poi").getAsJsonArray("changedSetupList");
        // Category 30 is the category the group change is filed under.
        assertTrue(changes.toString(), changes.toString().contains("\"category\":\"30\""));
        ok();
        // OK on the success dialog finishes the editor.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void favouriteDialogChangesThePhoneAndTheChangeIsSent() throws Exception {
        StubServer server = StubServer.start();
        Activity home = home();
        tap(home.findViewById(R.id.id_search_tab_index3_rv));
        waitFor(() -> texts(home).contains("Station"), 10000);
        home.findViewById(R.id.id_navi_favorite_image).performClick();
        idle();
        home.findViewById(R.id.id_navi_edit_text).performClick();
        Activity edit = open(nextInApp(10000));
        View send = edit.findViewById(R.id.id_send_tocar_textview);
        tapRow(edit, "Home");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The name row is hidden for Home, so only its phone is changed.
        assertEquals(View.GONE, dialog.findViewById(R.id.id_name_layout).getVisibility());
        ((android.widget.EditText) dialog.findViewById(R.id.phone_edit)).setText("0123456");
        ok();
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        waitFor(() -> texts(edit).contains(edit.getString(R.string.app_navi_update_success)), 10000);
        JsonArray changes = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").getAsJsonObject("poi").getAsJsonArray("changedSetupList");
        // The first changed setup holds a Base64 JSON file; decoding it shows the new number
        // stored as szTelNumber.
        String sent = new String(Base64.getDecoder().decode(changes.get(0).getAsJsonObject().get("setupFile").getAsString()), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("\"szTelNumber\":\"0123456\""));
    }
}

/*
 * Drives the rename screen of a car-data backup against a stub server: it opens the backup list,
 * picks the rename option and checks the prefilled name. Three names must each raise a refusal
 * dialog, and then a name with digits, underscore, comma, space and hyphen is saved and read back
 * from the server's backups.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataNameChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RenameBackupTest {

    @Test
    public void renameRefusesEmptyLongAndBadNamesThenSaves() throws Exception {
        StubServer server = StubServer.start();
        Activity manage = backups();
        option(manage, R.id.id_bottom_sheet_name_change);
        Intent next = nextInApp(10000);
        assertEquals(SDMCarDataNameChangeActivity.class.getName(), next.getComponent().getClassName());
        Activity rename = open(next);
        EditText name = rename.findViewById(R.id.edit_name_edit);
        assertEquals("Summer", name.getText().toString());
        // An empty name gets the minimum-length message; a name with an asterisk and a 26-letter
        // name both get the not-available message.
        String[][] refused = {
                {"", rename.getString(R.string.app_edit_name_min_length_dialog_message)},
                {"Winter*", rename.getString(R.string.app_edit_name_not_available_dialog_message)},
                {"abcdefghijklmnopqrstuvwxyz", rename.getString(R.string.app_edit_name_not_available_dialog_message)}};
        for (String[] r : refused) {
            name.setText(r[0]);
            tap(rename.findViewById(R.id.id_title_right_view));
            assertTrue(r[0] + ": " + texts(rename), texts(rename).contains(r[1]));
            // Each refusal dialog is closed before the next name is typed.
            ok();
        }
        name.setText("Winter_2, car-1");
        tap(rename.findViewById(R.id.id_title_right_view));
        // The title is read from the server only after saving has finished the screen.
        waitFor(rename::isFinishing, 10000);
        assertEquals("Winter_2, car-1", server.state.getAsJsonArray("backups").get(0).getAsJsonObject().get("backupTitle").getAsString());
    }
}

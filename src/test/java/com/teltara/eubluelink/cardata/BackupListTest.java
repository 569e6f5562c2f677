/*
 * Tests the car-data backup screen against a StubServer whose backups array each test edits before
 * the screen opens. Each test drives the screen with taps and dialog confirmations. It then checks
 * both the texts shown and the server state the actions changed.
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
import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupListTest {

    @Test
    public void backupsAreListedAndANewOneGetsTodaysTitleThenTheFirstFreeSuffix() throws Exception {
        StubServer server = StubServer.start();
        // Backup titles use the local date as yyyyMMdd.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // A "-1" backup is left from today while the plain one is gone: the plain title is free again.
        JsonArray kept = server.state.getAsJsonArray("backups");
        JsonObject left = kept.get(0).getAsJsonObject().deepCopy();
        left.addProperty("backupId", "b-3002");
        left.addProperty("backupTitle", today + "-1");
        // With the first backup and this copy, the list holds two entries before any new backup.
        kept.add(left);
        Activity manage = backups();
        assertTrue(texts(manage), texts(manage).contains("Summer"));
        assertTrue(texts(manage), texts(manage).contains("My EV"));
        // The list size reads 3 after the first new backup and 4 after the second.
        for (int n = 3; n <= 4; n++) {
            Thread.sleep(1000); // the button takes one tap a second (real time)
            tap(manage.findViewById(R.id.id_car_data_manage_start_btn));
            // Each new backup ends with a success dialog that ok dismisses before the list is
            // counted again.
            waitFor(() -> texts(manage).contains(manage.getString(R.string.app_car_profile_backup_success_msg)), 10000);
            ok();
            String size = String.format(manage.getString(R.string.car_data_manage_back_up_list_size), n);
            waitFor(() -> texts(manage).contains(size), 10000);
        }
        // The first new backup gets the plain date, free again. The second finds the date and "-1"
        // taken and gets "-2".
        assertEquals(today, kept.get(2).getAsJsonObject().get("backupTitle").getAsString());
        assertEquals(today + "-2", kept.get(3).getAsJsonObject().get("backupTitle").getAsString());
    }

    @Test
    public void sheetShowsThePhotoReadOnlySendsToTheCarAndDeletesAfterConfirm() throws Exception {
        StubServer server = StubServer.start();
        JsonArray kept = server.state.getAsJsonArray("backups");
        // The picture set on backup b-3001 is the value that sending to the car must later copy.
        kept.get(0).getAsJsonObject().addProperty("picture", "c3VtbWVy");
        Activity manage = backups();

        option(manage, R.id.id_bottom_sheet_backup_photo_change);
        Intent next = nextInApp(10000);
        assertEquals(SDMCarDataPhotoActivity.class.getName(), next.getComponent().getClassName());
        Activity photo = open(next);
        // The photo screen fetches the picture of the chosen backup before it is checked.
        waitFor(() -> server.calls.stream().anyMatch(c -> c.contains("/cpw/backups/b-3001/picture")), 10000);
        // The load button is hidden, so the photo of a kept backup can only be viewed, not
        // replaced.
        assertEquals(View.GONE, photo.findViewById(R.id.id_car_data_manage_photo_load_btn).getVisibility());
        // Finishing the photo screen returns to the backup list for the next sheet option.
        photo.finish();

        option(manage, R.id.id_bottom_sheet_send_to_car);
        waitFor(() -> texts(manage).contains(manage.getString(R.string.car_data_manage_send_to_car_completed)), 10000);
        ok();
        // After sending, car c-2001 holds the backup's picture in the server state.
        assertEquals("c3VtbWVy", server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").get("picture").getAsString());

        option(manage, R.id.id_bottom_sheet_delete);
        // Delete first asks for confirmation, and ok gives it.
        assertTrue(texts(manage), texts(manage).contains(manage.getString(R.string.app_car_profile_backup_delete_popup_msg)));
        ok();
        waitFor(() -> texts(manage).contains(manage.getString(R.string.app_car_profile_backup_delete_success_msg)), 10000);
        ok();
        // This test began with one backup, so after the delete none remain on the server.
        assertEquals(0, kept.size());
    }
}

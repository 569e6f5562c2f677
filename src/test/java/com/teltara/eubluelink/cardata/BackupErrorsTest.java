package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kia.uvo.eu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupErrorsTest {

    static void shows(Activity a, int text) throws InterruptedException {
        waitFor(() -> texts(a).contains(a.getString(text)), 10000);
        ok();
    }

    @Test
    public void driverIndexAndTheRefusalsAsTheCodeMapsThem() throws Exception {
        StubServer server = StubServer.start();
        JsonObject car = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001");
        JsonArray kept = server.state.getAsJsonArray("backups");
        Activity manage = backups();

        // Only the first two drivers of the car may back up.
        car.addProperty("driverIndex", 3);
        tap(manage.findViewById(R.id.id_car_data_manage_start_btn));
        shows(manage, R.string.available_account_text);
        car.addProperty("driverIndex", 1);

        // Another device made today's backup after the list loaded: the title is refused (9999).
        JsonObject other = kept.get(0).getAsJsonObject().deepCopy();
        other.addProperty("backupId", "b-3099");
        other.addProperty("backupTitle", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        kept.add(other);
        Thread.sleep(1000); // the button takes one tap a second (real time)
        tap(manage.findViewById(R.id.id_car_data_manage_start_btn));
        shows(manage, R.string.app_api_error9999);

        // Deleting a backup that is gone already (5911).
        kept.remove(0);
        option(manage, R.id.id_bottom_sheet_delete);
        shows(manage, R.string.app_car_profile_backup_delete_popup_msg);
        shows(manage, R.string.app_api_error5911);

        // Sending a backup that is gone (5016) closes the screen.
        waitFor(() -> texts(manage).contains(other.get("backupTitle").getAsString()), 10000);
        kept.remove(0);
        option(manage, R.id.id_bottom_sheet_send_to_car);
        shows(manage, R.string.app_api_error5016);
        assertTrue(manage.isFinishing());
    }
}

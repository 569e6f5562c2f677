package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static com.teltara.eubluelink.cardata.CarDataSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.kia.uvo.eu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupListTest {

    @Test
    public void backupsAreListedAndANewOneGetsTodaysTitleThenASuffix() throws Exception {
        StubServer server = StubServer.start();
        Activity manage = backups();
        assertTrue(texts(manage), texts(manage).contains("Summer"));
        assertTrue(texts(manage), texts(manage).contains("My EV"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (int n = 2; n <= 3; n++) {
            Thread.sleep(1000); // the button takes one tap a second (real time)
            tap(manage.findViewById(R.id.id_car_data_manage_start_btn));
            waitFor(() -> texts(manage).contains(manage.getString(R.string.app_car_profile_backup_success_msg)), 10000);
            ok();
            String size = String.format(manage.getString(R.string.car_data_manage_back_up_list_size), n);
            waitFor(() -> texts(manage).contains(size), 10000);
        }
        JsonArray kept = server.state.getAsJsonArray("backups");
        assertEquals(today, kept.get(1).getAsJsonObject().get("backupTitle").getAsString());
        assertEquals(today + "-1", kept.get(2).getAsJsonObject().get("backupTitle").getAsString());
    }
}

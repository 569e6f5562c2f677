package com.teltara.eubluelink.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.auth.SDMAcceptShareCarActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.service.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Google's push service is played by calling the app's service as Firebase would. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static void push(String message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", message).build());
    }

    private static String message(String title, String body, String appLink) {
        return "{\"notification\":{\"title\":\"" + title + "\",\"body\":\"" + body + "\"},"
                + "\"data\":{\"appLink\":\"" + appLink + "\",\"msgId\":\"m1\"}}";
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /** Posts the message and taps its notification: the intent it opens. */
    private static Intent tapped(String title, String body, String appLink) {
        manager().cancelAll();
        push(message(title, body, appLink));
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Activity open(Intent intent, Class<?> screen) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppDriver.open(intent);
    }

    private static void seen(Activity a, String text) throws InterruptedException {
        AppDriver.waitFor(() -> AppDriver.texts(a).contains(text), 10000);
    }

    @Test
    public void eachLinkKindOpensItsScreenWithItsExtras() throws Exception {
        StubServer.start();
        AppDriver.home();

        // Status message and command result: remote home, which reads the link and SCHEME_TITLE/SCHEME_MSG
        // (a status link makes it fetch the latest status and offer refresh or locking; a command result
        // leads to the inbox). Opening it needs the car's seat heater options (remote area's seed data).
        for (String link : new String[]{"uvo://notification/door/open", "uvo://control/engine/start"}) {
            Intent remote = tapped("Car", "Doors are open", link);
            assertEquals(SDMRemoteHomeActivity.class.getName(), remote.getComponent().getClassName());
            assertEquals(link, remote.getDataString());
            assertEquals("Car", remote.getStringExtra("SCHEME_TITLE"));
            assertEquals("Doors are open", remote.getStringExtra("SCHEME_MSG"));
        }

        // Car shared or deleted: vehicle selection shows title and content over the list.
        Intent deleted = tapped("Car removed", "Your car was removed", "uvo://notification/vehicle/delete");
        assertTrue(deleted.getBooleanExtra("vehicleDeleteFromNoti", false));
        seen(open(deleted, SDMVehicleSelectActivity.class), "Your car was removed");
        Intent shared = tapped("Car shared", "A car was shared with you", "uvo://notification/vehicle");
        assertTrue(shared.getBooleanExtra("FromNoti", false));
        seen(open(shared, SDMVehicleSelectActivity.class), "A car was shared with you");

        // Share request: the accept screen gets the share's id.
        Intent share = tapped("Share", "Share request", "uvo://notification/share?shareId=s42");
        assertEquals("s42", share.getStringExtra("ShareId"));
        open(share, SDMAcceptShareCarActivity.class);

        // Valet and final destination: home reads the link and shows "content" a second later.
        Intent dest = tapped("Destination", "Walk the last 200 m", "uvo://notification/finalDestGuid");
        assertEquals("Walk the last 200 m", dest.getStringExtra("content"));
        assertEquals("uvo://notification/finalDestGuid", dest.getDataString());
        open(dest, SDMHomeMainActivity.class);
    }
}

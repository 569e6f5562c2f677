/*
 * Feeds push messages to the app's messaging service and follows the notifications it posts. Each
 * message is JSON with title, body and an appLink. tapped clears earlier notifications, posts one
 * message, asserts that exactly one notification carries the title, and returns the intent inside
 * its content PendingIntent. The test then checks, for each link kind, the target screen and the
 * extras it gets, and opens that screen with a signed-in user and the server started.
 */
package com.teltara.eubluelink.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.auth.SDMAcceptShareCarActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.activities.inbox.SDMInboxActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.service.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** Google's push service is played by calling the app's service as Firebase would. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static void push(String message) {
        // Robolectric creates the service with its lifecycle run, so onMessageReceived works as on
        // a device; the JSON travels in the "message" data key.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", message).build());
    }

    private static String message(String title, String body, String appLink) {
        // Plain concatenation does no escaping, so the title, body and link must not contain
        // quotes or backslashes.
        return "{\"notification\":{\"title\":\"" + title + "\",\"body\":\"" + body + "\"},"
                + "\"data\":{\"appLink\":\"" + appLink + "\",\"msgId\":\"m1\"}}";
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        // Robolectric's shadow records every notification posted through the manager, including
        // ones not cancelled from earlier pushes.
        return shadowOf(manager()).getAllNotifications();
    }

    /** Posts the message and taps its notification: the intent it opens. */
    private static Intent tapped(String title, String body, String appLink) {
        // Clearing first makes the one-notification assertion refer to this push only.
        manager().cancelAll();
        push(message(title, body, appLink));
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is read from the PendingIntent without sending it, so the test decides
        // when to open the screen.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Activity open(Intent intent, Class<?> screen) throws Exception {
        // The check comes before opening, so a wrong target fails here instead of later.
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

        // Status message: remote home fetches the car's latest status, then offers refresh or locking.
        StubServer.get().calls.clear();
        Activity status = open(tapped("Car", "Doors are open", "uvo://notification/door/open"), SDMRemoteHomeActivity.class);
        seen(status, "Doors are open");
        String shown = AppDriver.texts(status);
        assertTrue(shown, shown.contains("Car") && shown.contains(status.getString(R.string.app_refresh))
                && shown.contains(status.getString(R.string.app_lock_doors)));
        assertTrue(StubServer.get().calls.stream().anyMatch(c -> c.contains("/status/latest")));

        // Command result: remote home shows it, and its detail button leads to the inbox.
        Activity result = open(tapped("Engine", "Engine started", "uvo://control/engine/start"), SDMRemoteHomeActivity.class);
        seen(result, "Engine started");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next screen the app starts must be the inbox.
        assertEquals(SDMInboxActivity.class.getName(), AppDriver.nextInApp(10000).getComponent().getClassName());

        // Car shared or deleted: vehicle selection shows title and content over the list.
        Intent deleted = tapped("Car removed", "Your car was removed", "uvo://notification/vehicle/delete");
        assertTrue(deleted.getBooleanExtra("vehicleDeleteFromNoti", false));
        seen(open(deleted, SDMVehicleSelectActivity.class), "Your car was removed");
        Intent shared = tapped("Car shared", "A car was shared with you", "uvo://notification/vehicle");
        assertTrue(shared.getBooleanExtra("FromNoti", false));
        seen(open(shared, SDMVehicleSelectActivity.class), "A car was shared with you");

        // Share request: the accept screen gets the share's id.
        Intent share = tapped("Share", "Share request", "uvo://notification/share?shareId=s42");
        // The shareId query parameter of the link reaches the accept screen as the "ShareId"
        // extra.
        assertEquals("s42", share.getStringExtra("ShareId"));
        open(share, SDMAcceptShareCarActivity.class);

        // Valet and final destination: home reads the link and shows "content" a second later.
        Intent dest = tapped("Destination", "Walk the last 200 m", "uvo://notification/finalDestGuid");
        assertEquals("Walk the last 200 m", dest.getStringExtra("content"));
        // The full link is also kept as the intent's data, which the home screen reads.
        assertEquals("uvo://notification/finalDestGuid", dest.getDataString());
        open(dest, SDMHomeMainActivity.class);
    }
}

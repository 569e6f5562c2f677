/*
 * Checks when a push message produces a notification and how the FCM token reaches the server.
 * posted clears the notification manager, hands one message to the messaging service and counts
 * what was posted. Malformed messages, a message with no notification part, and any message after
 * log-out should post nothing. A token refresh before log-in should give the app a new device id
 * that the server knows, and the later sign-in should link that device to user u-1001.
 */
package com.teltara.eubluelink.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.teltara.eubluelink.AppDriver;
import com.teltara.eubluelink.activities.auth.SDMLoginWebviewActivity;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.service.fcm.MyFirebaseInstanceIDService;
import com.teltara.eubluelink.service.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTokenAndDropTest {

    /** Notifications shown for this message alone. */
    private static int posted(String message) {
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes the returned size count only this message's notifications.
        manager.cancelAll();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", message).build());
        return shadowOf(manager).getAllNotifications().size();
    }

    /**
     * Has both parts a notification needs here: a title and body under "notification", and an
     * appLink under "data".
     */
    private static final String GOOD = "{\"notification\":{\"title\":\"Car\",\"body\":\"Doors are open\"},"
            + "\"data\":{\"appLink\":\"uvo://notification/door/open\"}}";

    @Test
    public void noNotificationForAMalformedMessageOrAfterLogOut() throws Exception {
        StubServer.start();
        AppDriver.home();
        // The JSON is cut off after the title, so parsing fails and nothing may be posted.
        assertEquals(0, posted("{\"notification\":{\"title\":\"Car\""));
        // Valid JSON, but with no "notification" part, which also posts nothing.
        assertEquals(0, posted("{\"data\":{\"appLink\":\"uvo://notification/door/open\"}}"));
        assertEquals(1, posted(GOOD));

        // Log-out as the app does it: the log-in screen with "Logout".
        AppDriver.open(new Intent(AppDriver.app(), SDMLoginWebviewActivity.class).putExtra("Logout", true));
        // The same message that posted one before log-out now posts none.
        assertEquals(0, posted(GOOD));
    }

    @Test
    public void tokenRefreshBeforeLogInRegistersTheDeviceAndLogInTiesItToTheUser() throws Exception {
        StubServer.start();
        // Only launched, not signed in, so the refresh happens while no user is logged in.
        AppDriver.launch();
        String before = EUUserInfo.getInstance().getDeviceId();

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        // The id read before is compared with the current one; a change shows that the token
        // refresh registered the device.
        AppDriver.waitFor(() -> !java.util.Objects.equals(before, EUUserInfo.getInstance().getDeviceId()), 10000);
        // This keeps a reference to the server's stored device object, so the wait below sees the
        // userId the server adds later.
        JsonObject device = StubServer.get().state.getAsJsonObject("devices").getAsJsonObject(EUUserInfo.getInstance().getDeviceId());
        // The screen the app starts next is the log-in screen here, since no user is stored after
        // launch.
        AppDriver.signIn(AppDriver.open(AppDriver.nextInApp(20000)), "driver@example.com", "secret123");
        AppDriver.waitFor(() -> device.has("userId"), 10000);
        assertEquals("u-1001", device.get("userId").getAsString());
    }
}

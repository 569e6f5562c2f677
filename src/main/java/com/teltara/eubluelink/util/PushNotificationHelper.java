/*
 * Turns one push message into a posted notification: showNotification makes sure the channel
 * exists, builds the tap intent through buildIntent and posts it. buildIntent tests the link in a
 * fixed order, exact home links first, then the vehicle, private mode and share prefixes, then the
 * generic control, reservation and notification prefixes, so earlier tests shadow later ones.
 * isHomeLink and vehicleSelectIntent serve only that chain.
 */
package com.teltara.eubluelink.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.auth.SDMAcceptShareCarActivity;
import com.teltara.eubluelink.activities.auth.SDMSplashActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;

/**
 * Posts push messages as notifications. The message's app link picks the screen a tap opens:
 * <ul>
 * <li>valet and final-destination links: home screen, link as data, body as "content";</li>
 * <li>uvo://notification/vehicle, .../vehicle/delete, .../privatemode: vehicle selection with
 * FromNoti, vehicleDeleteFromNoti or privateOnFromNoti, plus "title" and "content";</li>
 * <li>uvo://notification/share?shareId=...: the shared-car screen with ShareId;</li>
 * <li>other uvo://control/, uvo://reservation/ and uvo://notification/ links: remote home, link as
 * data, with SCHEME_TITLE and SCHEME_MSG;</li>
 * <li>no link or any other link: the launcher screen.</li>
 * </ul>
 */
public class PushNotificationHelper {
    private static final String CHANNEL_ID = "push";

    /**
     * Every specific LINK_ constant below starts with this prefix, so each must be tested before
     * it.
     */
    private static final String NOTIFICATION_LINK = "uvo://notification/";
    private static final String LINK_VEHICLE = "uvo://notification/vehicle";
    private static final String LINK_VEHICLE_DELETE = "uvo://notification/vehicle/delete";
    private static final String LINK_PRIVATE_MODE = "uvo://notification/privatemode";
    private static final String LINK_SHARE = "uvo://notification/share";

    private static final String[] HOME_LINKS = {
            "uvo://notification/valet/activate",
            "uvo://notification/valet/deactivate",
            "uvo://control/valet/deactivate",
            "uvo://notification/finalDestGuid"};

    /**
     * Each call posts a separate notification.
     */
    public static void showNotification(Context context, String title, String body, String appLink) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists makes no second one, so this can run on every
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The clock cast to int is both the notification id and the PendingIntent request code, so
        // a tap intent posted in another millisecond keeps its own extras.
        int id = (int) System.currentTimeMillis();
        // FLAG_IMMUTABLE supplies the mutability flag that apps targeting Android 12 or later must
        // set.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, buildIntent(context, title, body, appLink),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // BigTextStyle shows the whole body when expanded, and auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_left_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }

    /**
     * True for status notifications, which the remote home screen answers with a status refresh.
     */
    public static boolean isNotificationLink(String url) {
        return url != null && url.startsWith(NOTIFICATION_LINK);
    }

    private static Intent buildIntent(Context context, String title, String body, String appLink) {
        Intent intent;
        if (appLink == null) {
            intent = new Intent(context, SDMSplashActivity.class);
        } else if (isHomeLink(appLink)) {
            intent = new Intent(context, SDMHomeMainActivity.class);
            intent.setData(Uri.parse(appLink));
            intent.putExtra("content", body);
        } else if (appLink.startsWith(LINK_VEHICLE_DELETE)) {
            intent = vehicleSelectIntent(context, "vehicleDeleteFromNoti", title, body);
        } else if (appLink.startsWith(LINK_VEHICLE)) {
            intent = vehicleSelectIntent(context, "FromNoti", title, body);
        } else if (appLink.startsWith(LINK_PRIVATE_MODE)) {
            intent = vehicleSelectIntent(context, "privateOnFromNoti", title, body);
        } else if (appLink.startsWith(LINK_SHARE)) {
            intent = new Intent(context, SDMAcceptShareCarActivity.class);
            intent.putExtra("ShareId", Uri.parse(appLink).getQueryParameter("shareId"));
        } else if (appLink.startsWith("uvo://control/") || appLink.startsWith("uvo://reservation/")
                || isNotificationLink(appLink)) {
            intent = new Intent(context, SDMRemoteHomeActivity.class);
            intent.setData(Uri.parse(appLink));
            intent.putExtra("SCHEME_TITLE", title);
            intent.putExtra("SCHEME_MSG", body);
        } else {
            intent = new Intent(context, SDMSplashActivity.class);
        }
        // NEW_TASK is needed because the context need not be an activity; CLEAR_TOP drops
        // activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static boolean isHomeLink(String appLink) {
        for (String link : HOME_LINKS) {
            if (link.equals(appLink)) {
                return true;
            }
        }
        return false;
    }

    private static Intent vehicleSelectIntent(Context context, String flag, String title, String body) {
        Intent intent = new Intent(context, SDMVehicleSelectActivity.class);
        // Only the chosen flag is put, as true; the other two flags are absent from the intent.
        intent.putExtra(flag, true);
        intent.putExtra("title", title);
        intent.putExtra("content", body);
        return intent;
    }
}

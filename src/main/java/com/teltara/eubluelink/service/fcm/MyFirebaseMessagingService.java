/*
 * Receives Firebase push messages and turns data payloads into local notifications for a logged-in
 * user. A data payload is handled only when it is non-empty and EUUserInfo holds an access token.
 * Its "message" entry is parsed with Gson into EUPushMessage, and PushNotificationHelper shows the
 * title and body with an optional app link. A notification payload is only logged here.
 */
package com.teltara.eubluelink.service.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.PushNotificationHelper;

import java.util.Map;

import teltara.euapi.model.push.EUPushMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Adds no handling of its own and only delegates to the base class.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogUtil.logDebug("MyFirebaseMessagingService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0 &&
                EUUserInfo.getInstance().getAccessToken() != null) {

            LogUtil.logErrorAndRecord("MyFirebaseMessagingService", "\n\n\n[[[[[ Message data payload: " + remoteMessage.getData() + " ]]]]]\n\n\n");

            // 1. Get message json
            Map<String, String> data = remoteMessage.getData();

            for (String keyValue : data.keySet()) {
                LogUtil.logDebug("MyFirebaseMessagingService", "keyValue: " + keyValue);
                LogUtil.logDebug("MyFirebaseMessagingService", "Value: " + data.get(keyValue));
            }

            // Only the "message" key is used; any other keys are just logged by the loop above.
            if (data.containsKey("message")) {
                String messageJson = data.get("message");
                try {
                    // 2. Parse message, extract data.message
                    Gson gson = new Gson();
                    // Any parse or display failure in this block is caught and printed, so a
                    // malformed payload drops that message instead of crashing the service.
                    EUPushMessage message = gson.fromJson(messageJson, EUPushMessage.class);

                    // fromJson can yield null, and a message without a notification part shows
                    // nothing. A missing data part only leaves appLink null.
                    if(message != null && message.getNotification() != null) {
                        // 3. Create or update push panel content, display push panel and push
                        String appLink = null;
                        if(message.getData() != null) {
                            appLink = message.getData().getAppLink();
                        }
                        PushNotificationHelper.showNotification(this, message.getNotification().getTitle(), message.getNotification().getBody(), appLink);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtil.logErrorAndRecord("MyFirebaseMessagingService", "\n\n\n[[[[[ Message Notification Body: " + remoteMessage.getNotification().getBody() + " ]]]]]\n\n\n");
        }

    }
}

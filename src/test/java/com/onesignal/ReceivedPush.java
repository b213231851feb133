package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push as OneSignal 4.x hands it to the app: the handler the manifest names (meta-data
 * com.onesignal.NotificationServiceExtension) gets the received event of the push's payload. What the handler
 * completes the event with is kept here, where OneSignal would draw it (that needs WorkManager and an app id).
 */
public final class ReceivedPush extends OSNotificationController {
    public volatile boolean completed;
    /** The notification to show, null for none. */
    public volatile OSNotification shown;

    private ReceivedPush(Context context, JSONObject payload) {
        super(context, new OSNotification(payload), payload, false, false, System.currentTimeMillis() / 1000);
    }

    /** Hands a push of this id, title, body, picture (or null) and data (or null) to the app's handler. */
    public static ReceivedPush receive(Context context, String id, String title, String body, String picture, JSONObject data)
            throws JSONException {
        JSONObject custom = new JSONObject().put("i", id);
        if (data != null) custom.put("a", data);
        JSONObject payload = new JSONObject().put("custom", custom.toString()).put("title", title).put("alert", body);
        if (picture != null) payload.put("bicon", picture);
        ReceivedPush push = new ReceivedPush(context, payload);
        setupNotificationServiceExtension(context);
        OneSignal.remoteNotificationReceivedHandler.remoteNotificationReceived(context, push.getNotificationReceivedEvent());
        return push;
    }

    /** Taps the push's notification: OneSignal hands the tap to the app's opened handler. */
    public void tap() {
        OneSignal.notificationOpenedHandler.notificationOpened(
                new OSNotificationOpenedResult(shown, new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
    }

    @Override
    void processNotification(OSNotification original, OSNotification notification) {
        shown = notification;
        completed = true;
    }
}

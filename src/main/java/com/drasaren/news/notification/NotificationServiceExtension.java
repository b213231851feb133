/*
 * Turns a OneSignal push into one of four outcomes, tested in a fixed order. Pushes carrying
 * "cancel_push_id" only queue a cancel task. The rest are parsed into a Push and checked against
 * the stored JSON settings: the global switch, then the per-ref switch, then the quiet-hours
 * window. A push that passes goes to PushNotifications.deliverPush. The OneSignal notification is
 * shown only when deliverPush returns a push that is not yet in history, and then with its id and
 * extender replaced. getBitmapFromUrl is a standalone helper that returns null instead of
 * throwing.
 */
package com.drasaren.news.notification;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;
import app.callbacks.TaskRunnable;

import app.news.NewsUtils;
import app.news.PushNotifications;

import app.notification.NotificationTaskHandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.drasaren.news.classes.Push;
import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * OneSignal handler that decides whether an incoming push is cancelled, suppressed or shown. Every
 * exit path calls complete(...) on the event exactly once.
 */
public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

    /**
     * Any failure while opening or reading the stream, including a malformed URL, is caught and
     * yields null. BitmapFactory can also return null for undecodable data, and that case still
     * logs as a success.
     */
    public static Bitmap getBitmapFromUrl(final Context context, final String url) {
        try (InputStream stream = new URL(url).openConnection().getInputStream()) {
            Bitmap result = BitmapFactory.decodeStream(stream);
            Log.i("debug-push", "NotificationServiceExtension.getBitmapFromURL success, url = " + url);
            return result;
        } catch (Throwable e) {
            Log.i("debug-push", "NotificationServiceExtension.getBitmapFromURL failed, url = " + url);
            // A null URL fails inside new URL and is logged only to logcat, because the analytics
            // map needs a URL to report.
            if (url != null) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("url", url);
                map.put("message", e.getMessage());
                NewsUtils.logAnalyticsEvent(context, "getBitmapFailed", map);
            }
            return null;
        }
    }

    @Override
    public void remoteNotificationReceived(final Context context, final OSNotificationReceivedEvent receivedEvent) {
        final OSNotification osNotification = receivedEvent.getNotification();
        Log.v("debug-push", "NotificationServiceExtension.remoteNotificationReceived");
        // handle cancel push
        final JSONObject data = osNotification.getAdditionalData();
        GlobalState state = AppGlobals.state;
        // A cancel push is never displayed; the event is completed with null even when the id is
        // empty and no task is queued.
        if (data != null && data.has("cancel_push_id")) {
            Log.v("debug-push", "remoteNotificationReceived/cancel: " + data.optString("cancel_push_id"));
            String cancelPushId = data.optString("cancel_push_id");
            if (cancelPushId != null && !cancelPushId.isEmpty()) {
                state.executor.execute(new TaskRunnable(9, context, cancelPushId));
            }
            receivedEvent.complete(null);
            return;
        }
        // parse push
        final Push push = new Push();
        push.pushId = osNotification.getNotificationId();
        // optString returns "" for an absent key, so pushRef, scheme and category are "" whether
        // the key is missing or the data is null.
        push.pushRef = data != null ? data.optString("push_ref") : "";
        push.pushGroup = osNotification.getGroupKey();
        push.collapseId = osNotification.getCollapseId();
        push.title = osNotification.getTitle();
        push.body = osNotification.getBody();
        push.picture = osNotification.getBigPicture();
        push.timestamp = System.currentTimeMillis();
        push.scheme = data != null ? data.optString("scheme") : "";
        push.collapsedPushes = data != null ? new Gson().fromJson(data.optString("collapsed_pushes"), JsonArray.class) : null;
        // -1 marks a push without an IAA id, both when the key is absent and when there is no
        // additional data.
        push.extra.iaaId = data != null ? data.optInt("iaaId", -1) : -1;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        // A push that arrives with the screen off is flagged as received in background; quiet
        // hours reset this flag to false further down.
        push.receiveInBackground = !isScreenOn;
        push.category = data != null ? data.optString("nm") : "";
        // check enable push
        // Settings are one JSON object holding boolean switches keyed by "all" or by push_ref,
        // plus the no-disturb fields. The default "{}" lets every push through all checks below.
        String settings = state.preferences.getString("sp-key-push-settings-value", "{}");
        JsonObject pushSettings = new Gson().fromJson(settings, JsonObject.class);
        // The global switch is checked before the per-ref switch. With {"all": false}, every push
        // is dropped even if its own ref is set to true.
        if (pushSettings.has("all") && !pushSettings.get("all").getAsBoolean()) {
            Log.v("debug-push", "remoteNotificationReceived/skip this push, disabled push");
            Map<String, Object> map = push.getLogParams();
            map.put("display", "false");
            map.put("reason", "disabledPush");
            NewsUtils.logAnalyticsEvent(context, "receivePush", map);
            receivedEvent.complete(null);
            return;
        }
        // A ref that is missing from the settings counts as enabled; only an explicit false
        // suppresses the push.
        if (push.pushRef != null && !push.pushRef.isEmpty()
        && pushSettings.has(push.pushRef) && !pushSettings.get(push.pushRef).getAsBoolean()) {
            Log.v("debug-push", "remoteNotificationReceived/skip this push, disabled: " + push.pushRef);
            Map<String, Object> map = push.getLogParams();
            map.put("display", "false");
            map.put("reason", "disabledCategory");
            NewsUtils.logAnalyticsEvent(context, "receivePush", map);
            receivedEvent.complete(null);
            return;
        }
        // no disturb
        int noDisturbFromHour = pushSettings.has("no_disturb_from") ? pushSettings.get("no_disturb_from").getAsInt() : -1;
        int noDisturbToHour = pushSettings.has("no_disturb_to") ? pushSettings.get("no_disturb_to").getAsInt() : -1;
        boolean noDisturb = pushSettings.has("no_disturb") && pushSettings.get("no_disturb").getAsBoolean();
        Log.v("debug-push", "NotificationServiceExtension.noDisturbFrom:" + pushSettings);
        if (noDisturb && noDisturbFromHour != -1 && noDisturbToHour != -1) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY); // 24 hour
            // A window may wrap midnight: with from=22 and to=7, hours 22, 23 and 0 through 6 are
            // quiet; with from=9 and to=17, hours 9 through 16.
            if (noDisturbFromHour <= noDisturbToHour ? noDisturbFromHour <= hour && hour < noDisturbToHour
                    : noDisturbFromHour <= hour || hour < noDisturbToHour) {
                // In quiet hours OneSignal is told to show nothing, yet the push still goes
                // through deliverPush with the background flag cleared. Its return value is
                // ignored, and the push is logged as not displayed.
                receivedEvent.complete(null);
                push.receiveInBackground = false;
                PushNotifications.deliverPush(context, push);
                Map<String, Object> map = push.getLogParams();
                map.put("display", "false");
                map.put("reason", "noDisturb");
                NewsUtils.logAnalyticsEvent(context, "receivePush", map);
                return;
            }
        }
        // deliver push
        Log.v("debug-push", "remoteNotificationReceived/push title: " + push.title + " receive in background: " + push.receiveInBackground);
        Log.v("debug-push", "remoteNotificationReceived/push id: " + push.pushId);
        Log.v("debug-push", "remoteNotificationReceived/android notification id: " + push.getAndroidNotificationId());
        // A null result means deliverPush chose not to show the push, so the event completes with
        // nothing displayed.
        Push showedPush = PushNotifications.deliverPush(context, push);
        if (showedPush == null) {
            receivedEvent.complete(null);
            return;
        }
        // The receivePush event is logged only for a push that is not already in history; a push
        // already in history is completed silently.
        if (!showedPush.inHistory) {
            NewsUtils.logAnalyticsEvent(context, "receivePush", showedPush.getLogParams());
        } else {
            receivedEvent.complete(null);
            return;
        }
        // notification
        OSMutableNotification mutableNotification = osNotification.mutableCopy();
        mutableNotification.setAndroidNotificationId(showedPush.getAndroidNotificationId()); // force change onesignal notification id
        mutableNotification.setExtender(new NotificationTaskHandler(this, context, showedPush, osNotification, 0));
        receivedEvent.complete(mutableNotification);
        Log.v("debug-push", "NotificationServiceExtension.remoteNotificationReceived end");
    }

}

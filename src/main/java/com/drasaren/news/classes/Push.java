package com.drasaren.news.classes;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import app.news.PushNotifications;

import com.drasaren.news.MainActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One received push, as the push history stores it (Gson, keyed by pushId) and as the push center and the
 * notifications show it.
 */
public class Push {

    public String pushId;
    public String pushRef;
    public String pushGroup;
    public String collapseId;
    public String title;
    public String body;
    public String picture;
    /** Milliseconds since the epoch, when the push arrived. */
    public long timestamp;
    /** The link the app opens for the push. */
    public String scheme;
    public String category;
    /** The pushes the server folded into this one, each stored like a Push; null for a plain push. */
    public JsonArray collapsedPushes;
    public Extra extra = new Extra();
    /** Arrived while the screen was off, so it is shown again when the app comes back. */
    public boolean receiveInBackground;
    /** Shown again after it first arrived in the background. */
    public boolean resend;
    public boolean read;
    /** Loaded from the history for the push center. */
    public boolean local;
    /** Already in the history when it arrived again. */
    public boolean inHistory;

    public static class Extra {
        /** The in-app ad the push points to, -1 for none. */
        public int iaaId = -1;
    }

    /** The id the system notification of this push has: the same for every delivery of one push. */
    public int getAndroidNotificationId() {
        return pushId == null ? 0 : pushId.hashCode();
    }

    /**
     * Opens the main screen on this push (MainActivity.openPush): its scheme and the push as JSON. A new task, as it
     * starts from outside any activity (a notification, OneSignal's tap handler).
     */
    public Intent openIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("intent-param-scheme", scheme)
                .putExtra("intent-param-remote-push", new Gson().toJson(this));
    }

    /**
     * The folded pushes, each as the history already holds it if it is there (so that its read mark stays),
     * or null for a plain push.
     */
    public List<Push> getCollapsedPushes(Context context) {
        if (collapsedPushes == null) {
            return null;
        }
        Gson gson = new Gson();
        JsonObject history = PushNotifications.loadPushHistory(context);
        List<Push> pushes = new ArrayList<>();
        for (JsonElement element : collapsedPushes) {
            if (!element.isJsonObject()) {
                continue;
            }
            Push push = gson.fromJson(element, Push.class);
            if (push.pushId == null) {
                continue;
            }
            if (history.has(push.pushId)) {
                push = gson.fromJson(history.get(push.pushId), Push.class);
            }
            pushes.add(push);
        }
        return pushes;
    }

    /** The analytics parameters of this push, to which each caller adds what it did with it. */
    public Map<String, Object> getLogParams() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pushId", pushId);
        params.put("pushRef", pushRef);
        params.put("title", title);
        params.put("category", category);
        params.put("background", receiveInBackground ? "true" : "false");
        params.put("resend", resend ? "true" : "false");
        params.put("iaaId", extra == null ? -1 : extra.iaaId);
        return params;
    }
}

/*
 * Keeps the push history as one JSON object, cached in an atomic reference and mirrored to the
 * file mb-news-push-history. It also fills the three notification layouts from a push's fields and
 * posts finished notifications to the system. loadPushHistory reads the file only while the cache
 * is empty and always hands out a deep copy. savePushHistory stores the caller's object as the new
 * cache, hands it to a storage task and announces the change on the default EventBus. deliverPush
 * uses the history to tell a repeated push from a new one.
 */
package app.news;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.events.PushHistoryChanged;

import app.callbacks.AppGlobals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drasaren.news.R;
import com.drasaren.news.classes.Push;
import com.drasaren.news.classes.WakeLocker;

import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Push notification helpers: the push history, filling the notification
 * RemoteViews and showing the notification on the system.
 */
public abstract class PushNotifications {

    public static final AtomicReference<JsonObject> pushHistoryRef = new AtomicReference<>();

    /** Holds the current picture target. */
    public static PushPictureTarget pendingPictureTarget = null;

    /** Loads the push history once, caches it, and returns a copy of it. */
    public static JsonObject loadPushHistory(Context context) {
        JsonObject result = pushHistoryRef.get();
        if (result == null) {
            // The file is read before the race below is settled, so two first callers may both
            // read and parse it, but only one result is kept.
            String jsonStr = NewsUtils.readFileText(context, "mb-news-push-history");
            JsonObject loaded = null;
            try {
                Gson parser = new Gson();
                loaded = parser.fromJson(jsonStr, JsonObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse that throws or returns null falls back to an empty object, so the caller
            // gets an empty history.
            JsonObject initialized = loaded != null ? loaded : new JsonObject();
            do {
                // compareAndSet installs this object only if no other thread did so first;
                // otherwise the loop takes the other thread's object, and it repeats only if the
                // reference reads null again.
                if (pushHistoryRef.compareAndSet(null, initialized)) {
                    result = initialized;
                    break;
                }
                result = pushHistoryRef.get();
            } while (result == null);
        }
        // The copy lets callers change the returned object without touching the cache; their
        // changes are kept only if they pass the object to savePushHistory.
        return result.deepCopy();
    }

    /** Caches and saves the push history, then posts a PushHistoryChanged event. */
    public static void savePushHistory(Context context, JsonObject history) {
        // The object is stored as given, not copied, so a caller that changes it afterward changes
        // the cache too.
        pushHistoryRef.set(history);
        NewsUtils.postStorageTask(context, "mb-news-push-history", history.toString(), new NoOpFinishedListener());
        EventBus.getDefault().post(new PushHistoryChanged());
    }

    /** Fills compact notification views (title, body, optional image). */
    public static void fillCompactNotification(RemoteViews views, String title, String body, String pushRef, Bitmap image) {

        // A missing or empty title leaves the title view's visibility as the layout had it, unlike
        // an empty body, which is hidden.
        if (title != null && !title.isEmpty()) {
            views.setViewVisibility(R.id.notification_title, View.VISIBLE);
            views.setTextViewText(R.id.notification_title, title);
        }
        if (body != null && !body.isEmpty()) {
            views.setViewVisibility(R.id.notification_body, View.VISIBLE);
            views.setTextViewText(R.id.notification_body, body);
        } else {
            views.setViewVisibility(R.id.notification_body, View.GONE);
        }
        if (image != null) {
            views.setImageViewBitmap(R.id.notification_image, image);
        } else {
            // With no image, a pushRef of exactly "breaking_news" shows the breaking-news icon;
            // any other value, or null, leaves the image view unchanged.
            boolean isBreaking = pushRef != null && pushRef.equals("breaking_news");
            if (isBreaking) {
                views.setImageViewResource(R.id.notification_image, R.drawable.ic_push_breaking_news);
            }
        }
    }

    /** Fills expanded notification views (body HTML, formatted time, optional image). */
    public static void fillExpandedNotification(RemoteViews views, String body, String pushRef, long timestamp, Bitmap image) {

        if (body != null) {
            Spanned html = Html.fromHtml(body);
            views.setTextViewText(R.id.notification_expanded_text, html);
        }
        // A new formatter is built on each call, using the device's default locale and time zone;
        // a millisecond timestamp for 14:05 local time shows as 14:05.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String formattedTime = timeFormat.format(new Date(timestamp));
        views.setTextViewText(R.id.notification_time, formattedTime);
        if (image != null) {
            views.setImageViewBitmap(R.id.notification_expanded_image, image);
        } else {
            boolean isBreaking = pushRef != null && pushRef.equals("breaking_news");
            if (isBreaking) {
                views.setImageViewResource(R.id.notification_expanded_image, R.drawable.ic_push_breaking_news);
            }
        }
    }

    /** Fills detail notification views (title, body, time, optional image with visibility toggling). */
    public static void fillDetailNotification(RemoteViews views, String title, String body, long timestamp, String pushRef, Bitmap image) {

        if (title != null && !title.isEmpty()) {
            views.setViewVisibility(R.id.notification_title, View.VISIBLE);
            views.setTextViewText(R.id.notification_title, title);
        } else {
            views.setViewVisibility(R.id.notification_title, View.GONE);
        }
        if (body != null && !body.isEmpty()) {
            views.setViewVisibility(R.id.notification_body, View.VISIBLE);
            views.setTextViewText(R.id.notification_body, body);
        } else {
            views.setViewVisibility(R.id.notification_body, View.GONE);
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String formattedTime = timeFormat.format(new Date(timestamp));
        if (!formattedTime.isEmpty()) {
            views.setViewVisibility(R.id.notification_time, View.VISIBLE);
            views.setTextViewText(R.id.notification_time, formattedTime);
        } else {
            views.setViewVisibility(R.id.notification_time, View.GONE);
        }
        if (image != null) {
            views.setViewVisibility(R.id.notification_image_container, View.VISIBLE);
            views.setImageViewBitmap(R.id.notification_image, image);
        } else {
            boolean isBreaking = pushRef != null && pushRef.equals("breaking_news");
            if (isBreaking) {
                views.setViewVisibility(R.id.notification_image_container, View.VISIBLE);
                views.setImageViewResource(R.id.notification_image, R.drawable.ic_push_breaking_news);
            } else {
                views.setViewVisibility(R.id.notification_image_container, View.GONE);
            }
        }
    }

    /** Posts the push to the system notification manager and acquires a wake lock. */
    public static void showSystemNotification(Context context, int notificationId, Notification notification) {
        Log.v("debug-push", "showPushOnSystem/android notification id: " + notificationId);
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The channel the notification names is created on first use (Android 8 and later).
            String channelId = Build.VERSION.SDK_INT >= 26 ? notification.getChannelId() : null;
            if (channelId != null && manager.getNotificationChannel(channelId) == null) {
                // An existing channel is left as it is, so the name and importance given here
                // apply only when the channel is first created.
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(R.string.notification_channel_reminder), NotificationManager.IMPORTANCE_HIGH));
            }
            try {
                manager.notify(notificationId, notification);
            } catch (ConcurrentModificationException cme) {
                cme.printStackTrace();
            }
            WakeLocker.acquire(context, 10000L);
        }
    }

    /**
     * Returns the stored copy of a push that is already in the history, marked inHistory;
     * otherwise hands the push to a background task and returns it unchanged.
     */
    public static synchronized Push deliverPush(Context context, Push push) {
        // The method is synchronized on the PushNotifications class, so concurrent deliveries
        // check the history one at a time; a null context returns null without touching the
        // history.
        if (context == null) {
            return null;
        }
        JsonObject history = loadPushHistory(context);
        // A push is recognized by its pushId key; push must be non-null, or this line throws
        // NullPointerException.
        if (history.has(push.pushId)) {
            Gson gson = new Gson();
            // The returned push is a new object built from the stored JSON, not the argument, so
            // fields of the incoming push are not carried over.
            Push restored = gson.fromJson(history.get(push.pushId), Push.class);
            restored.inHistory = true;
            return restored;
        }

        ExecutorService executor = AppGlobals.state.executor;
        // The task gets the deep copy loaded above, not the cached object itself.
        Runnable backgroundTask = new BackgroundTask(push, context, history);
        executor.execute(backgroundTask);

        return push;
    }
}

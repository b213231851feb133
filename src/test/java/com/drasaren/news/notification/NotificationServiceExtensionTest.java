/*
 * Feeds pushes through OneSignal's ReceivedPush.receive into the app's push handling and checks
 * what comes out. That covers whether a notification is shown and in which layout, what the push
 * history keeps, and which receivePush events with which reasons reach NewsServer. Push settings
 * stored as JSON in preferences switch a category off, switch all pushes off or set quiet hours.
 * Each test starts its own server and clears the cached history. It then waits until the push is
 * marked completed, because handling finishes asynchronously.
 */
package com.drasaren.news.notification;

import static com.drasaren.news.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.callbacks.AppGlobals;
import app.news.PushNotifications;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.google.gson.JsonObject;
import com.onesignal.ReceivedPush;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceExtensionTest {
    /**
     * Gives each test its own folder, removed afterwards, for the push picture.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    private NewsServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        context = RuntimeEnvironment.getApplication();
        // The history is cached for the process; each test starts from its own (empty) history file.
        PushNotifications.pushHistoryRef.set(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Every push has the same title and body; waiting for completed means shown is final when it
     * is read.
     */
    private ReceivedPush receive(String id, JSONObject data) throws Exception {
        ReceivedPush push = ReceivedPush.receive(context, id, "Storm warning", "Heavy rain from noon", null, data);
        await(() -> push.completed);
        return push;
    }

    private boolean kept(String id) {
        // Loads the history anew on each call, so awaits see what background writes have stored.
        return PushNotifications.loadPushHistory(context).has(id);
    }

    private static void pushSettings(String json) {
        // Settings are stored as a JSON string and read when a push arrives, so a test can change
        // them between pushes.
        AppGlobals.state.preferences.edit().putString("sp-key-push-settings-value", json).apply();
    }

    /** The reasons the analytics received for pushes not shown. */
    private List<String> notShown() {
        // Only receivePush events that carry a reason count; events without a reason are skipped.
        List<String> reasons = new ArrayList<>();
        for (JsonObject event : server.log()) {
            if (event.get("event").getAsString().equals("receivePush") && event.has("reason")) reasons.add(event.get("reason").getAsString());
        }
        return reasons;
    }

    /** The texts a notification view shows once drawn: those of its visible text views. */
    private static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        // Checks visibility rather than isShown, because applied remote views have no window and
        // isShown would be false.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aReceivedPushIsKeptAndShownWithItsPictureInTheAppsOwnLayout() throws Exception {
        File picture = files.newFile("storm.png");
        // Writes a real 8×8 RGB PNG, so the picture URI given with the push can be loaded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        ReceivedPush push = ReceivedPush.receive(context, "p-1", "Storm warning", "Heavy rain from noon",
                picture.toURI().toString(), new JSONObject().put("push_ref", "weather"));
        await(() -> push.completed);

        assertNotNull(push.shown);
        // The notification id is the push id's String.hashCode, the same id later tests use to
        // look up NotificationManager.
        assertEquals("p-1".hashCode(), push.shown.getAndroidNotificationId());
        await(() -> kept("p-1"));
        await(() -> server.log().stream().anyMatch(e -> e.get("event").getAsString().equals("receivePush") && e.get("pushId").getAsString().equals("p-1")));

        // OneSignal builds the notification through the extender the app set.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification-channel-reminder");
        // Applying the app's extender to a fresh builder lets the test inspect the notification
        // the app would post.
        push.shown.getNotificationExtender().extend(builder);
        Notification notification = builder.build();
        assertEquals(R.layout.notification_expanded_detail, notification.bigContentView.getLayoutId());
        View big = notification.bigContentView.apply(context, new FrameLayout(context));
        assertTrue(visibleTexts(big).containsAll(List.of("Storm warning", "Heavy rain from noon")));
        // The picture must have been loaded into the expanded view's image.
        assertNotNull(((ImageView) big.findViewById(R.id.notification_image)).getDrawable());
        View small = notification.contentView.apply(context, new FrameLayout(context));
        // The collapsed view must show at least the body.
        assertTrue(visibleTexts(small).contains("Heavy rain from noon"));
    }

    @Test
    public void pushesSwitchedOffAreNeitherShownNorKept() throws Exception {
        // With all on but weather off, a weather push is dropped as disabledCategory; with all
        // off, a local_news push is dropped as disabledPush.
        pushSettings("{\"all\": true, \"weather\": false}");
        assertNull(receive("p-1", new JSONObject().put("push_ref", "weather")).shown);
        pushSettings("{\"all\": false}");
        assertNull(receive("p-2", new JSONObject().put("push_ref", "local_news")).shown);

        await(() -> notShown().size() == 2);
        // Compared as a set, since the order of the two events is not asserted.
        assertEquals(Set.of("disabledCategory", "disabledPush"), new HashSet<>(notShown()));
        // Neither dropped push is kept.
        assertTrue(PushNotifications.loadPushHistory(context).keySet().isEmpty());
    }

    @Test
    public void inQuietHoursAPushIsKeptButNotShown() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // From the hour before to two hours on: the window holds now, even should the hour turn meanwhile.
        pushSettings("{\"no_disturb\": true, \"no_disturb_from\": " + (hour + 23) % 24 + ", \"no_disturb_to\": " + (hour + 2) % 24 + "}");
        assertNull(receive("p-1", null).shown);
        await(() -> kept("p-1"));
        // The push is kept but its event carries exactly one reason, noDisturb.
        await(() -> notShown().equals(List.of("noDisturb")));

        // A window within one day that is not now lets pushes through.
        pushSettings("{\"no_disturb\": true, \"no_disturb_from\": " + (hour < 12 ? 13 : 2) + ", \"no_disturb_to\": " + (hour < 12 ? 20 : 9) + "}");
        assertNotNull(receive("p-2", null).shown);
    }

    @Test
    public void aPushReceivedAgainIsNotShownAgain() throws Exception {
        assertNotNull(receive("p-1", null).shown);
        await(() -> kept("p-1"));
        // The same id a second time shows nothing and adds no second history entry.
        assertNull(receive("p-1", null).shown);
        assertEquals(1, PushNotifications.loadPushHistory(context).size());
    }

    @Test
    public void theHistoryKeepsTheLatest500Pushes() throws Exception {
        JsonObject history = new JsonObject();
        // Fills the history with 500 entries, old-0 to old-499, in insertion order.
        for (int i = 0; i < 500; i++) {
            JsonObject old = new JsonObject();
            old.addProperty("pushId", "old-" + i);
            history.add("old-" + i, old);
        }
        PushNotifications.savePushHistory(context, history);
        receive("p-1", null);
        await(() -> kept("p-1"));
        assertEquals(500, PushNotifications.loadPushHistory(context).size());
        // Adding p-1 drops the oldest entry, old-0, and the size stays at 500.
        assertFalse(kept("old-0"));
        assertTrue(kept("old-1"));
    }

    @Test
    public void aCancelPushTakesTheEarlierPushAndWhatItFoldedOutOfTheHistory() throws Exception {
        // p-2 carries p-1 folded inside it, and both are kept as separate entries.
        receive("p-2", new JSONObject().put("collapsed_pushes",
                new JSONArray().put(new JSONObject().put("pushId", "p-1").put("title", "Rail strike ends"))));
        await(() -> kept("p-2") && kept("p-1"));
        // The cancel push is not shown; it removes p-2 and what p-2 folded in, and is not kept
        // itself.
        assertNull(receive("c-1", new JSONObject().put("cancel_push_id", "p-2")).shown);
        await(() -> !kept("p-2"));
        assertFalse(kept("p-1"));
        assertFalse(kept("c-1"));
    }

    @Test
    public void aTappedPushOpensTheAppOnItsLink() throws Exception {
        // The app has been opened before: its client settings are stored.
        AppTests.mainScreen().pause().stop().destroy();
        // The push's scheme carries the link the app should open on a tap.
        ReceivedPush push = receive("p-3", new JSONObject().put("scheme", "https://news.example/articles/rail-link"));
        await(() -> kept("p-3"));
        push.tap();
        // The tap starts MainActivity; Robolectric only records the intent, so it is built by hand
        // below.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The link opens in the InAppWeb dialog's web view.
        WebDialogFragment page = (WebDialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("InAppWeb");
        assertEquals("https://news.example/articles/rail-link", shadowOf(page.webView).getLastLoadedUrl());
        // Opening the push marks its history entry as read.
        await(() -> PushNotifications.loadPushHistory(context).getAsJsonObject("p-3").has("read"));
        main.pause().stop().destroy();
    }

    @Test
    public void aPushReceivedWithTheScreenOffShowsAgainWhenTheScreenComesOn() throws Exception {
        // With the screen off the push is kept, but nothing is posted under its id.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        receive("p-4", null);
        await(() -> kept("p-4"));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification("p-4".hashCode()));

        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).turnScreenOn(true);
        // The app posts again on the ACTION_SCREEN_ON broadcast, which is sent here by hand.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        await(() -> shadowOf(notifications).getNotification("p-4".hashCode()) != null);
        // After the repost the entry's receiveInBackground is false.
        assertFalse(PushNotifications.loadPushHistory(context).getAsJsonObject("p-4").get("receiveInBackground").getAsBoolean());
    }
}

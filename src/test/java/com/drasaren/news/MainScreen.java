package com.drasaren.news;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.AppGlobals;
import app.news.PushNotifications;
import com.drasaren.news.server.NewsServer;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

/**
 * What the tests of the main screen, its feeds and magazines share: the server stand-in, a user past onboarding,
 * the main screen started and closed, the main looper run for a while, the analytics events the server received.
 */
public final class MainScreen {
    public static final String FIRST_HEADLINE = "Harbour bridge reopens after repairs";

    public final NewsServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public MainScreen() throws IOException {
        server = AppTests.startServer();
        AppTests.onboarded();
        AppGlobals.state.preferences.edit().putString("sp-key-magazine_subscribe", "").apply();
        PushNotifications.savePushHistory(AppGlobals.state.application, new JsonObject());
    }

    /** Starts the main screen and waits for the home feed's first page. */
    public MainActivity launch() {
        controller = AppTests.startMain();
        activity = controller.get();
        await(() -> texts(activity.getWindow().getDecorView()).contains(FIRST_HEADLINE));
        // A second after the home tabs are built their pages are set up again (LoadPagesRunnable) and load anew.
        idle(1100);
        await(() -> texts(activity.getWindow().getDecorView()).contains(FIRST_HEADLINE));
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The analytics events of this name that the server received. */
    public List<JsonObject> log(String event) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.log()) if (o.get("event").getAsString().equals(event)) out.add(o);
        return out;
    }

    /** Whether the server received the analytics event with this value under key. */
    public boolean logged(String event, String key, String value) {
        for (JsonObject o : log(event)) if (o.has(key) && o.get(key).getAsString().equals(value)) return true;
        return false;
    }

    /** The listener the refresh layout calls when a pull ends (its spinner animation does not run here). */
    public static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) {
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }
}

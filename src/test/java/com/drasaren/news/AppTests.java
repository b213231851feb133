package com.drasaren.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks.AppGlobals;
import com.drasaren.news.server.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the server stand-in the app talks to, waiting on the main looper, the texts shown. */
public final class AppTests {

    private AppTests() {
    }

    /** Starts the server stand-in on a free port and points the app's server setting at it. */
    public static NewsServer startServer() throws IOException {
        NewsServer server = new NewsServer(0);
        serverAt(server.url());
        return server;
    }

    public static void serverAt(String url) {
        AppGlobals.state.preferences.edit().putString("sp-key-develop-server", url).apply();
    }

    /** A user past onboarding: its end stored, and the version of the stand-in's magazine promotion it showed. */
    public static void onboarded() {
        AppGlobals.state.preferences.edit().putBoolean("sp-key-onboarding_finished", true)
                .putInt("sp-key-magazine-subscribe-promote-version", 1).apply();
        AppGlobals.state.appState.onboardingFinished = true;
    }

    /**
     * The main screen, as a user who has finished onboarding opens the app. Destroy it after the test, so that
     * what it shows leaves the app's event bus.
     */
    public static ActivityController<MainActivity> mainScreen() {
        onboarded();
        return startMain();
    }

    /** Starts the main screen and waits until it has stored the stand-in's client settings (an article's heartbeat reads them). */
    public static ActivityController<MainActivity> startMain() {
        AppGlobals.state.preferences.edit().remove("refresh-accesstoken-threshold").apply();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> AppGlobals.state.preferences.contains("refresh-accesstoken-threshold"));
        return screen;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the text views shown under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

package com.drasaren.news.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.android.controller.ActivityController;

/**
 * The settings tab as a user reaches it: the app started past onboarding against the server stand-in, its
 * settings tab chosen. What the dialogs opened from it save is read back from the stand-in.
 */
public final class SettingsScreen {
    public final NewsServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final SettingsFragment fragment;

    private SettingsScreen(NewsServer server) {
        this.server = server;
        AppTests.onboarded();
        controller = AppTests.startMain();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_settings);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = activity.settingsFragment;
    }

    public static SettingsScreen open() throws IOException {
        return new SettingsScreen(AppTests.startServer());
    }

    /** Taps a row of the settings page. */
    public void tap(int id) {
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(int id) {
        return ((android.widget.TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    public boolean shown(int id) {
        return fragment.requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    public void close() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** What the stand-in keeps for this app's uuid from its requests 1, 3 and 4 (read as its client settings hand it back). */
    public JsonObject userOnServer() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "2").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            JsonObject body = new JsonObject();
            body.addProperty("uuid", AppGlobals.state.appState.profile.uuid);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("getClientSettings").getAsJsonObject("user");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

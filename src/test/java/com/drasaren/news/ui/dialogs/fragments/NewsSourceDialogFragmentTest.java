/*
 * Checks that switching a news source off in NewsSourceDialogFragment is saved to preferences,
 * reaches the user record on the local server, and is still off when the page is opened again.
 * Setup waits until the client settings fetched at startup have filled the news source list, since
 * the page's rows are built from it. page() opens the fragment from the settings screen, and
 * switchOf finds a row by the title it shows.
 */
package com.drasaren.news.ui.dialogs.fragments;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import app.callbacks.AppGlobals;
import com.drasaren.news.R;
import com.drasaren.news.ui.main.SettingsScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsSourceDialogFragmentTest {
    private SettingsScreen screen;

    @Before
    public void open() throws Exception {
        screen = SettingsScreen.open();
        // The library request (4) carries the settings once the user keeps a magazine subscription list, here an empty one.
        AppGlobals.state.preferences.edit().putString("sp-key-magazine_subscribe", "[]").apply();
        // The sources come with the client settings the app fetches as it starts.
        await(() -> !AppGlobals.state.appState.homeSettingsState.newsSourceSettings.getNewsSource().isEmpty());
    }

    @After
    public void close() {
        screen.close();
    }

    /**
     * Taps the settings row and looks the fragment up by its tag. The test calls it a second time
     * to get a fresh page after closing.
     */
    private NewsSourceDialogFragment page() {
        screen.tap(R.id.news_source_layout);
        return (NewsSourceDialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("NewsSourceDialogFragment");
    }

    /**
     * Returns the switch of the first row whose texts include the title, and fails the test with
     * an AssertionError if no row matches.
     */
    private static SwitchCompat switchOf(NewsSourceDialogFragment page, String title) {
        ViewGroup rows = page.binding.layoutNewsSourceList;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (texts(row).contains(title)) return row.findViewById(R.id.switcher_news_source);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Returns false when sharedData, its newsSources array, or the id is absent. await therefore
     * keeps polling until the upload has reached the server.
     */
    private boolean disabledOnServer(String id) {
        JsonObject user = screen.userOnServer();
        if (!user.has("sharedData") || !user.getAsJsonObject("sharedData").has("newsSources")) return false;
        for (JsonElement e : user.getAsJsonObject("sharedData").getAsJsonArray("newsSources")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("disabled").getAsBoolean();
        }
        return false;
    }

    @Test
    public void aSourceSwitchedOffStaysOffAndIsSent() {
        NewsSourceDialogFragment page = page();
        assertTrue(texts(page.requireView()).containsAll(Arrays.asList("CNN", "Fox News")));
        assertTrue(switchOf(page, "Fox News").isChecked());
        switchOf(page, "Fox News").performClick();
        // Closing through the back button, then idling, lets the dismissal finish before isAdded
        // is checked.
        page.binding.buttonBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isAdded());
        // The saved JSON maps each source id to whether it is on: here fox is false and cnn stays
        // true.
        JsonObject stored = JsonParser.parseString(AppGlobals.state.preferences.getString("sp-key-news-source-settings-value", "")).getAsJsonObject();
        assertFalse(stored.get("fox").getAsBoolean());
        assertTrue(stored.get("cnn").getAsBoolean());
        // The upload happens asynchronously, so the server's record is polled rather than checked
        // once.
        await(() -> disabledOnServer("fox"));
        // The reopened page is a new fragment, so its switches reflect the saved settings rather
        // than the earlier page's views.
        NewsSourceDialogFragment again = page();
        assertFalse(switchOf(again, "Fox News").isChecked());
        assertTrue(switchOf(again, "CNN").isChecked());
    }
}

/*
 * Opens PushSettingsDialogFragment from the settings screen and flips its switches: news sources,
 * topics, the master switch, and the quiet-hours range. After closing with back(), each test
 * checks the JSON saved under sp-key-push-settings-value. Where switches were involved, it also
 * polls the user record on the local server, because that upload is asynchronous. switchOf finds a
 * row by its title in either container.
 */
package com.drasaren.news.ui.dialogs.fragments;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;

import app.callbacks.AppGlobals;
import com.drasaren.news.R;
import com.drasaren.news.ui.dialogs.NoDisturbDialog;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsDialogFragmentTest {
    private SettingsScreen screen;
    private PushSettingsDialogFragment page;

    @Before
    public void open() throws Exception {
        screen = SettingsScreen.open();
        // The library request (4) carries the settings once the user keeps a magazine subscription list, here an empty one.
        AppGlobals.state.preferences.edit().putString("sp-key-magazine_subscribe", "[]").apply();
        screen.tap(R.id.push_layout);
        page = (PushSettingsDialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("PushSettingsDialogFragment");
    }

    @After
    public void close() {
        screen.close();
    }

    /** The switch of the row with this title, among the news sources and the topics. */
    private SwitchCompat switchOf(String title) {
        // News source rows and topic rows live in separate containers, so both are searched and
        // the first matching row wins.
        for (ViewGroup rows : Arrays.asList(page.binding.containerNewsPreferences, page.binding.containerPushOptions)) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (texts(row).contains(title)) return row.findViewById(R.id.switchView);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Idling after the click lets the dismissal commit, so the page is gone and the settings are
     * saved before the checks.
     */
    private void back() {
        page.binding.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject stored() {
        // Falls back to "{}" when nothing has been saved, so stored() always returns an object.
        return JsonParser.parseString(AppGlobals.state.preferences.getString("sp-key-push-settings-value", "{}")).getAsJsonObject();
    }

    /** Whether the stand-in holds this push switch of the user as disabled. */
    private boolean disabledOnServer(String id) {
        JsonObject user = screen.userOnServer();
        // Without sharedData the server has no push settings yet, so this returns false and await
        // keeps polling.
        if (!user.has("sharedData")) return false;
        for (JsonElement e : user.getAsJsonObject("sharedData").getAsJsonArray("pushSettings")) {
            JsonObject setting = e.getAsJsonObject();
            if (setting.get("id").getAsString().equals(id)) return setting.get("disabled").getAsBoolean();
        }
        return false;
    }

    @Test
    public void sourcesAndTopicsSwitchedOffAreStoredAndSentOnClose() {
        assertTrue(texts(page.requireView()).containsAll(Arrays.asList("CNN", "Fox News", "NBC News", "Weather", "Magazine Updates")));
        assertTrue(switchOf("Weather").isChecked());
        // Weather and Fox News are both switched off, while CNN is left alone to show that
        // untouched entries are saved as true.
        switchOf("Weather").performClick();
        switchOf("Fox News").performClick();
        back();

        assertFalse(page.isAdded());
        assertFalse(stored().get("weather").getAsBoolean());
        assertFalse(stored().get("fox").getAsBoolean());
        assertTrue(stored().get("cnn").getAsBoolean());
        await(() -> disabledOnServer("weather") && disabledOnServer("fox"));
    }

    @Test
    public void theMasterSwitchTurnsEveryPushOffAndTellsTheServer() {
        // The master switch unchecks every row, including rows such as Local News that were not
        // touched one by one.
        page.binding.switchAll.performClick();
        assertFalse(switchOf("CNN").isChecked());
        assertFalse(switchOf("Local News").isChecked());
        back();

        assertFalse(stored().get("all").getAsBoolean());
        // The default of 1 means reading 0 proves the close actually wrote the flag.
        assertEquals(0, AppGlobals.state.preferences.getInt("sp-key-notification-enabled", 1));
        // The server's user record must come to hold notificationEnabled false.
        await(() -> screen.userOnServer().has("notificationEnabled") && !screen.userOnServer().get("notificationEnabled").getAsBoolean());
    }

    @Test
    public void quietHoursAreChosenInTheirOwnDialog() {
        // The time text stays hidden until quiet hours are turned on, then shows the default range
        // of 23:00-07:00.
        assertFalse(page.binding.textNoDisturbTime.isShown());
        page.binding.switchNoDisturb.performClick();
        assertEquals("23:00-07:00", page.binding.textNoDisturbTime.getText().toString());

        page.binding.rowNoDisturb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoDisturbDialog dialog = (NoDisturbDialog) ShadowDialog.getLatestDialog();
        NumberPicker from = dialog.binding.fromHourPicker;
        NumberPicker to = dialog.binding.toHourPicker;
        // The pickers open at the current range, 23 to 7.
        assertEquals(23, from.getValue());
        assertEquals(7, to.getValue());
        // A turn of the wheel sets the value and tells the picker's listener.
        from.setValue(9);
        // The old values passed in, 23 and 7, match what each picker held before the change.
        shadowOf(from).getOnValueChangeListener().onValueChange(from, 23, 9);
        to.setValue(17);
        shadowOf(to).getOnValueChangeListener().onValueChange(to, 7, 17);
        // After the range is set to 9 through 17, the hint shows the no_disturb_hint string.
        assertEquals(screen.activity.getString(R.string.no_disturb_hint), dialog.binding.hintText.getText().toString());
        // Saving closes the dialog and writes the range back to the page zero-padded, as
        // 09:00-17:00.
        dialog.binding.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("09:00-17:00", page.binding.textNoDisturbTime.getText().toString());
        back();
        JsonObject stored = stored();
        // The saved settings hold no_disturb as true and the hours as the plain integers 9 and 17.
        assertTrue(stored.get("no_disturb").getAsBoolean());
        assertEquals(9, stored.get("no_disturb_from").getAsInt());
        assertEquals(17, stored.get("no_disturb_to").getAsInt());
    }
}

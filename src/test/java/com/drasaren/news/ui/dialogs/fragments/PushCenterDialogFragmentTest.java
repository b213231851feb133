/*
 * Seeds three pushes into the saved push history, opens the push center from the settings screen,
 * and checks the list order, the empty state, and the read marks. readMarks reloads the saved
 * history on each call, so the assertions test what is stored, not just what the list shows.
 * Marking all read, clearing after confirmation, and closing are each exercised.
 */
package com.drasaren.news.ui.dialogs.fragments;

import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.news.PushNotifications;
import com.drasaren.news.R;
import com.drasaren.news.ui.dialogs.MessageDialog;
import com.drasaren.news.ui.main.SettingsScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushCenterDialogFragmentTest {
    private SettingsScreen screen;
    private PushCenterDialogFragment page;

    @Before
    public void open() throws Exception {
        screen = SettingsScreen.open();
        JsonObject history = new JsonObject();
        // Pushes are added in this order, each with a timestamp no earlier than the one before.
        // The test expects them to be listed in reverse, newest first.
        for (String title : Arrays.asList("Storm warning", "Rail strike ends", "Festival tonight")) {
            JsonObject push = new JsonObject();
            // history.size() is read before each add, giving keys and ids p-0, p-1 and p-2.
            push.addProperty("pushId", "p-" + history.size());
            push.addProperty("title", title);
            push.addProperty("body", "More on " + title);
            push.addProperty("timestamp", System.currentTimeMillis());
            history.add("p-" + history.size(), push);
        }
        PushNotifications.savePushHistory(screen.activity, history);
        // The settings screen's readAllButton opens the push center, and idling lets the fragment
        // commit before the lookup by tag.
        screen.fragment.binding.readAllButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = (PushCenterDialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("PushCenterDialogFragment");
    }

    @After
    public void close() {
        screen.close();
    }

    /**
     * A push with no "read" field counts as unread. Marks come back in the entry order of the
     * loaded JSON object.
     */
    private static List<Boolean> readMarks() {
        List<Boolean> read = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : PushNotifications.loadPushHistory(null).entrySet()) {
            read.add(e.getValue().getAsJsonObject().has("read") && e.getValue().getAsJsonObject().get("read").getAsBoolean());
        }
        return read;
    }

    @Test
    public void theHistoryListsTheNewestFirstAndMarksAllRead() {
        List<String> shown = texts(page.binding.recyclerPushCenter);
        assertTrue(shown.toString(), shown.indexOf("Festival tonight") < shown.indexOf("Rail strike ends"));
        assertTrue(shown.toString(), shown.indexOf("Rail strike ends") < shown.indexOf("Storm warning"));
        assertTrue(shown.contains("More on Storm warning"));
        assertFalse(page.binding.textEmpty.isShown());
        // Saving the history does not mark anything read.
        assertEquals(Arrays.asList(false, false, false), readMarks());

        // The toolbar action marks every push read in storage.
        page.binding.textToolbarAction.performClick();
        assertEquals(Arrays.asList(true, true, true), readMarks());
    }

    @Test
    public void clearingAsksFirstThenEmptiesTheHistory() {
        // The header action does not clear right away; it first opens a MessageDialog showing the
        // clear message.
        page.binding.textHeaderAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(screen.activity.getString(R.string.push_center_clear_message)));
        // Confirming empties the stored history, shows the empty text, and leaves the adapter with
        // zero items.
        confirm.binding.buttonFirst.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        assertEquals(0, PushNotifications.loadPushHistory(null).size());
        assertTrue(page.binding.textEmpty.isShown());
        assertEquals(0, page.binding.recyclerPushCenter.getAdapter().getItemCount());
    }

    @Test
    public void closingThePushCenterLeavesEveryPushRead() {
        // Only back is pressed, yet all three pushes end up marked read.
        page.binding.buttonBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
        assertEquals(Arrays.asList(true, true, true), readMarks());
    }
}

/*
 * Opens the tab preferences page from the settings tab, drags the World row above Top with
 * synthetic touch events, and checks three results: the new order is saved under
 * "sp-key-home-pages", the home pager is rebuilt with World first, and the library sent to the
 * NewsServer names the magazines and coupons tabs. Setup starts the server and marks onboarding
 * done before the activity is built, then waits until the main screen shows "World". Teardown runs
 * the activity lifecycle down before stopping the server. The test reads the server's received
 * library by reflection through library(), polling until it arrives.
 */
package com.drasaren.news.ui.dialogs.fragments;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;
import com.drasaren.news.ui.main.TabPageAdapter;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TabPreferencesFragmentTest {
    private NewsServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The server runs before the activity exists, so the app's launch requests reach it.
        server = AppTests.startServer();
        AppTests.onboarded();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waiting for "World" means the home tabs have arrived from the server before any test
        // touches settings.
        AppTests.await(() -> texts(main.getWindow().getDecorView()).contains("World"));
    }

    @After
    public void stop() {
        // The activity is taken down first so nothing it has running still talks to a stopped
        // server.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Builds one event at height y and at the horizontal centre of at, measured in at's parent's
     * coordinates, then hands it to the list. The event is recycled and the main looper idled, so
     * each drag step's posted work runs before the next event arrives.
     */
    private static void touch(RecyclerView list, int action, float y, View at) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpensTheHomeTabsInOrderAndAPageDraggedUpKeepsItsNewPlace() {
        // A reader with a magazine: the server gets the tabs' order with the library.
        AppGlobals.state.preferences.edit().putString("sp-key-magazine_subscribe", "[{\"_id\": \"travel\"}]").apply();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_settings);
        shadowOf(Looper.getMainLooper()).idle();
        main.settingsFragment.requireView().findViewById(R.id.tab_preferences_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPreferencesFragment page = (TabPreferencesFragment) main.getSupportFragmentManager().findFragmentByTag("TabPreferencesFragment");
        RecyclerView list = page.binding.recyclerView;
        List<String> rows = texts(list);
        // The list's first row is the drag-to-remove hint; the tab rows follow in their current
        // order.
        assertEquals(List.of(main.getString(R.string.drag_to_remove_page), "Top", "World"), rows);

        // The finger goes down on World's drag handle and moves it above Top.
        View world = list.getChildAt(2);
        View handle = world.findViewById(R.id.dragHandle);
        // y is the vertical centre of World's row, where the drag begins.
        float y = world.getTop() + world.getHeight() / 2f;
        // Going down on the handle is what starts the drag.
        touch(list, MotionEvent.ACTION_DOWN, y, handle);
        // Ten moves of a fifth of a row height each, ending two rows above the start. With rows
        // 100 px high, y drops by 20 px per step to y - 200, past Top's row.
        for (int step = 1; step <= 10; step++) touch(list, MotionEvent.ACTION_MOVE, y - step * world.getHeight() / 5f, world);
        // Lifting at the last move's height ends the drag there.
        touch(list, MotionEvent.ACTION_UP, y - 2 * world.getHeight(), world);
        assertEquals(List.of(main.getString(R.string.drag_to_remove_page), "World", "Top"), texts(list));

        // Leaving the page is what writes the new order, so it must be closed before the saved
        // preference is checked.
        page.binding.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
        // The pattern only requires World to appear somewhere before Top in the saved string.
        assertTrue(AppGlobals.state.preferences.getString("sp-key-home-pages", "").matches(".*World.*Top.*"));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_home);
        // Polls until the home screen has rebuilt its tabs with World shown before Top.
        await(() -> {
            List<String> shown = texts(main.getWindow().getDecorView());
            return shown.indexOf("World") >= 0 && shown.indexOf("World") < shown.indexOf("Top");
        });
        // The pager shows the rebuilt pages, World first.
        TabPageAdapter tabs = main.homeFragment.tabPageAdapter;
        assertEquals("World", tabs.getPageTitle(0));
        // The first page's fragment is attached a little later than its title, so this waits for
        // it.
        await(() -> tabs.getItem(0).isAdded());
        // The library names the magazines tab by the magazine settings and the coupons tab by the coupon settings.
        JsonObject ordering = library().getAsJsonObject("sharedData").getAsJsonObject("tabOrdering");
        assertEquals("magazines", ordering.getAsJsonArray("magazines").get(0).getAsJsonObject().get("vectorId").getAsString());
        assertEquals("coupons", ordering.getAsJsonArray("coupons").get(0).getAsJsonObject().get("vectorId").getAsString());
    }

    /** The library the server last received (request 4), once it has. */
    private JsonObject library() {
        // A one-element array lets the polling lambda store its find.
        JsonObject[] kept = {null};
        await(() -> {
            // Reads the server's private users map under the server's lock, through reflection.
            synchronized (server) {
                Map<String, JsonObject> users = ReflectionHelpers.getField(server, "users");
                // Its favorites come as a string, the launch sync's as an array.
                for (JsonObject user : users.values()) if (user.has("favorites") && user.get("favorites").isJsonPrimitive()) kept[0] = user;
            }
            // Polling stops at the first pass that finds a match; if several users match, the last
            // one in the map is kept.
            return kept[0] != null;
        });
        return kept[0];
    }
}

/*
 * Drives HomeFragment through the MainScreen helper. It covers tab order and badges from saved
 * pages, the default page, impression logging, rebuilding on PagesChangedEvent, paging and
 * pull-to-refresh in VectorFragment, the status bar on header collapse, the unread push badge, and
 * the search field. Setup only builds the MainScreen, so a test can write preferences or push
 * history before calling launch(), which starts the activity and keeps its home fragment.
 * Impressions are flattened to "tab/tabPage/pageIndex" strings, in logged order, for plain list
 * comparisons.
 */
package com.drasaren.news.ui.main;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static com.drasaren.news.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import app.callbacks.HomeSettingsStore;
import app.events.PagesChangedEvent;
import app.news.PushNotifications;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MainScreen;
import com.drasaren.news.R;
import com.drasaren.news.protocal.model.HomeSettings;
import com.drasaren.news.ui.dialogs.fragments.PushCenterDialogFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen: its tabs, the feed pages under them, their paging and refresh, and the header's buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainScreen screen;
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void start() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void stop() {
        screen.close();
    }

    private void launch() {
        // Call only after the test has stored whatever the launch should read.
        main = screen.launch();
        home = main.homeFragment;
    }

    private VectorFragment page(int index) {
        // The pager's items are VectorFragments.
        return (VectorFragment) home.tabPageAdapter.getItem(index);
    }

    private List<String> tabTexts() {
        List<String> out = new ArrayList<>();
        // Tab texts are read through String.valueOf, so a tab without text reads "null".
        for (int i = 0; i < home.tabLayout.getTabCount(); i++) out.add(String.valueOf(home.tabLayout.getTabAt(i).getText()));
        return out;
    }

    private List<String> impressions() {
        List<String> out = new ArrayList<>();
        for (JsonObject o : screen.log("pageImpression")) {
            // Each pageImpression entry becomes e.g. "home/Top/1": its tab, its tabPage and its
            // pageIndex.
            out.add(o.get("tab").getAsString() + "/" + o.get("tabPage").getAsString() + "/" + o.get("pageIndex").getAsString());
        }
        return out;
    }

    @Test
    public void tabsFollowTheSavedOrderOpenOnTheDefaultPageAndMarkNewPages() {
        AppGlobals.state.preferences.edit().putString("sp-key-home-pages",
                "[{\"vectorId\":\"world\",\"name\":\"World\",\"newAdded\":true},{\"vectorId\":\"home\",\"name\":\"Top\",\"isDefaultPage\":true}]").apply();
        launch();

        assertEquals(Arrays.asList("World", "Top"), tabTexts());
        // The pager opens on Top at index 1, the default page, not the first tab.
        assertEquals(1, home.viewPager.getCurrentItem());
        // Only the newly added page gets a badge.
        assertNotNull(home.tabLayout.getTabAt(0).getBadge());
        assertNull(home.tabLayout.getTabAt(1).getBadge());

        // Opening the new page clears its badge and counts an impression of it.
        home.tabLayout.getTabAt(0).view.performClick();
        // Selecting World logs its first page's impression and clears the badge.
        await(() -> impressions().contains("home/World/1"));
        assertEquals(0, home.viewPager.getCurrentItem());
        assertNull(home.tabLayout.getTabAt(0).getBadge());
        assertTrue(texts(page(0).getView()).contains("New rail link opens between two capitals"));
    }

    @Test
    public void eachMainScreenLogsItsFirstImpressionUnderThePagesName() {
        launch();
        await(() -> impressions().contains("home/Top/1"));
        // Exactly one impression for the first screen.
        assertEquals(Arrays.asList("home/Top/1"), impressions());

        // A later main screen in the same process, as after a login or a recreate.
        screen.controller.pause().stop().destroy();
        launch();
        await(() -> impressions().size() == 2);
        // The second screen logs its own first impression, identical to the first one's.
        assertEquals(Arrays.asList("home/Top/1", "home/Top/1"), impressions());
    }

    @Test
    public void changedTabPreferencesRebuildTheTabs() {
        launch();
        assertEquals(Arrays.asList("Top", "World"), tabTexts());

        // What the tab preferences dialog does when it closes with its pages changed.
        HomeSettings.Page world = new HomeSettings.Page();
        world.vectorId = "world";
        world.name = "World";
        HomeSettingsStore store = AppGlobals.state.appState.homeSettingsState;
        // The store is set to one page and marked loaded before the event, since the rebuild reads
        // it.
        store.pages = new ArrayList<>(Arrays.asList(world));
        store.loaded = true;
        EventBus.getDefault().post(new PagesChangedEvent());
        // Gives the rebuild 1100 ms of main looper time to run.
        idle(1100);

        assertEquals(Arrays.asList("World"), tabTexts());
        // The rebuilt World page loads its own feed.
        await(() -> texts(page(0).getView()).contains("New rail link opens between two capitals"));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageAndPullingRefreshesTheFeed() {
        launch();
        VectorFragment top = page(0);
        // The first page of the Top feed shows 8 rows.
        assertEquals(8, top.adapter.getItemCount());

        // Scrolling far past the end triggers the next-page request, logged as page 2.
        top.recyclerView.scrollBy(0, 10_000);
        await(() -> impressions().contains("home/Top/2"));
        await(() -> !top.loading);
        // The row count after the second page's load is still 8.
        assertEquals(8, top.adapter.getItemCount());

        // A pull on the list (the refresh layout calls its listener once the spinner settles) loads the first
        // page again, in place of the rows shown.
        MainScreen.refreshListener(top.swipeRefreshLayout).onRefresh();
        // The refresh starts loading at once.
        assertTrue(top.loading);
        await(() -> !top.loading);
        assertEquals(8, top.adapter.getItemCount());
        // After the refresh the feed is back at page 1 with 8 rows.
        assertEquals(1, top.pageIndex);
    }

    @Test
    public void collapsingTheHeaderTurnsTheStatusBar() {
        launch();
        // Without animation the collapse applies immediately; 100 ms of idling lets the colour
        // change run.
        home.appBarLayout2.setExpanded(false, false);
        idle(100);
        assertEquals(ContextCompat.getColor(main, R.color.status_bar_collapsed), main.getWindow().getStatusBarColor());

        home.appBarLayout2.setExpanded(true, false);
        idle(100);
        // Expanding again restores the white status bar colour.
        assertEquals(ContextCompat.getColor(main, R.color.colorBgWhite), main.getWindow().getStatusBarColor());
    }

    @Test
    public void theMessageButtonCountsUnreadPushesAndOpensThePushCenter() {
        PushNotifications.savePushHistory(AppGlobals.state.application, JsonParser.parseString(
                "{\"p1\":{\"pushId\":\"p1\",\"title\":\"One\"},\"p2\":{\"pushId\":\"p2\",\"title\":\"Two\"},"
                        + "\"p3\":{\"pushId\":\"p3\",\"title\":\"Three\",\"read\":true}}").getAsJsonObject());
        launch();
        assertTrue(home.badgeDrawable.isVisible());
        assertEquals(2, home.badgeDrawable.getNumber());

        home.getView().findViewById(R.id.messageButton).performClick();
        // 600 ms of idling lets the push center dialog show.
        idle(600);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PushCenterDialogFragment") instanceof PushCenterDialogFragment);
        // Opening the push center hides the unread badge.
        assertFalse(home.badgeDrawable.isVisible());
    }

    @Test
    public void theSearchFieldOpensTheSearchPage() {
        launch();
        home.getView().findViewById(R.id.searchLayout).performClick();
        idle(100);
        Fragment search = main.getSupportFragmentManager().findFragmentByTag("InAppWeb");
        // The search page opens as an in-app web dialog whose "arg-web-url" argument is the
        // search_page_url string.
        assertEquals(main.getString(R.string.search_page_url), search.requireArguments().getString("arg-web-url"));
    }
}

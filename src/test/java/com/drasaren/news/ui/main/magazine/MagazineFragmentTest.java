/*
 * Covers the magazines tab against the MainScreen server: the feed with its divider, the sources
 * dialog whose subscriptions refilter the feed when it closes, the error view when the server
 * can't be reached, and the empty case that stored subscriptions bring about. openTab launches the
 * main activity, taps the tab and lets 100 ms of main-looper time pass. shown() collects the tab's
 * visible texts, and most checks wait on it because loads finish asynchronously.
 */
package com.drasaren.news.ui.main.magazine;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.serverAt;
import static com.drasaren.news.AppTests.texts;
import static com.drasaren.news.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.events.LoginSettingUpdateEvent;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MainScreen;
import com.drasaren.news.R;
import com.drasaren.news.protocal.model.DividerVectorItem;
import com.drasaren.news.ui.main.magazine.viewholder.MagazineSourceViewHolder;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The magazines tab: its feed, the magazine sources dialog with its two tabs, and its error and empty views. */
@RunWith(RobolectricTestRunner.class)
public class MagazineFragmentTest {
    /**
     * Which of the two articles appears depends on the saved subscriptions: with none saved both
     * show, with "garden" only SPRING, and after subscribing to "travel" only ISLANDS.
     */
    private static final String SPRING = "Planting for spring", ISLANDS = "Five quiet islands";
    private MainScreen screen;
    private MainActivity main;
    private MagazineFragment magazines;

    @Before
    public void start() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void stop() {
        screen.close();
    }

    private void openTab() {
        main = screen.launch();
        main.findViewById(R.id.tab_magazines).performClick();
        // The fragment is taken from the activity only after the tab tap.
        magazines = main.magazineFragment;
        idle(100);
    }

    private List<String> shown() {
        return texts(magazines.getView());
    }

    @Test
    public void theTabShowsTheMagazinesUnderADividerAndACardOpensItsArticle() {
        openTab();
        await(() -> shown().containsAll(Arrays.asList(SPRING, ISLANDS)));
        // The feed holds three items: a divider first, then the two articles.
        assertTrue(magazines.adapter.items.get(0) instanceof DividerVectorItem);
        assertEquals(3, magazines.adapter.items.size());
        assertFalse(magazines.binding.swipeRefreshLayout.isRefreshing());

        // Position 1 is the first article card after the divider; tapping it opens the in-app web
        // page and logs a clickItem event with the article URL.
        RecyclerView.ViewHolder card = magazines.binding.recyclerView.findViewHolderForAdapterPosition(1);
        card.itemView.performClick();
        idle(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("InAppWeb"));
        await(() -> screen.logged("clickItem", "url", "https://news.example/magazines/garden/spring"));
    }

    @Test
    public void theSourcesDialogSubscribesAndTheFeedFollowsWhenItCloses() {
        openTab();
        await(() -> shown().contains(ISLANDS));
        // The sources dialog opens from the magazine icon in the divider row at position 0.
        magazines.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.magazine_icon).performClick();
        idle(100);
        MagazineSourceFragment dialog = (MagazineSourceFragment) main.getSupportFragmentManager().findFragmentByTag("MagazineSourceFragment");
        assertEquals(main.getString(R.string.magazine_tab_sources), dialog.binding.tabLayout.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.magazine_tab_subscribed), dialog.binding.tabLayout.getTabAt(1).getText().toString());

        // The dialog's fragments list holds the all-sources tab at index 0 and the subscribed tab
        // at index 1, matching the tab order checked above.
        MagazineSourceListFragment all = (MagazineSourceListFragment) dialog.fragments.get(0);
        await(() -> all.adapter != null && texts(all.getView()).containsAll(Arrays.asList("Garden Monthly", "Travel Weekly")));
        // Waiting for the texts does not lay the rows out, so the looper runs again before a view
        // holder is fetched by position.
        idle(100);
        MagazineSourceViewHolder travel = (MagazineSourceViewHolder) all.binding.recyclerView.findViewHolderForAdapterPosition(1);
        travel.binding.subscribeIcon.performClick();
        // Subscribing saves to preferences at once, before the dialog closes.
        assertTrue(AppGlobals.state.preferences.getString("sp-key-magazine_subscribe", "").contains("travel"));

        MagazineSubscribedFragment subscribed = (MagazineSubscribedFragment) dialog.fragments.get(1);
        dialog.binding.tabLayout.getTabAt(1).view.performClick();
        idle(100);
        assertEquals(Arrays.asList("Travel Weekly"), texts(subscribed.binding.recyclerView));
        // With one subscription, the subscribed tab shows only Travel Weekly and keeps its empty
        // view hidden.
        assertFalse(subscribed.binding.emptyView.isShown());

        // The screen goes to the background and comes back before the dialog closes.
        screen.controller.pause().resume();
        // Closing the dialog is what reloads the feed, so afterwards it shows only the travel
        // article.
        dialog.binding.backLayout.performClick();
        idle(100);
        assertFalse(dialog.isAdded());
        await(() -> shown().contains(ISLANDS) && !shown().contains(SPRING));
    }

    @Test
    public void anUnreachableServerShowsTheErrorViewAndAPullLoadsTheFeedAgain() throws IOException {
        openTab();
        await(() -> shown().contains(SPRING));
        // Binding port 0 picks a free port, and closing the socket at the end of the try block
        // leaves that port refusing connections, so the next load fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            serverAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        // The refresh indicator is turned on by hand because calling the listener alone does not
        // start it; the later check shows the failed load turns it off.
        magazines.binding.swipeRefreshLayout.setRefreshing(true);
        MainScreen.refreshListener(magazines.binding.swipeRefreshLayout).onRefresh();
        await(() -> magazines.binding.errorLayout.isShown());
        // A failed load shows the error layout and a network-unavailable toast.
        assertEquals(main.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(magazines.binding.swipeRefreshLayout.isRefreshing());

        // The original server is restored, and the same pull reloads the feed and hides the error
        // layout.
        serverAt(screen.server.url());
        MainScreen.refreshListener(magazines.binding.swipeRefreshLayout).onRefresh();
        await(() -> shown().contains(SPRING));
        assertFalse(magazines.binding.errorLayout.isShown());
    }

    @Test
    public void anEmptyFeedShowsTheEmptyViewWhichLoadsAgainWhenTappedAsALoginChangeDoes() {
        // A subscription whose magazine has no articles leaves the feed empty, and the error
        // layout doubles as the empty view.
        AppGlobals.state.preferences.edit().putString("sp-key-magazine_subscribe", "[{\"_id\":\"coast-daily\",\"title\":\"Coast Daily\"}]").apply();
        openTab();
        await(() -> magazines.binding.errorLayout.isShown());
        assertTrue(magazines.adapter.items.isEmpty());

        AppGlobals.state.preferences.edit().putString("sp-key-magazine_subscribe", "[{\"_id\":\"garden\",\"title\":\"Garden Monthly\"}]").apply();
        // Tapping the error layout reloads with the subscriptions saved just before, here "garden"
        // only, so SPRING shows and ISLANDS does not.
        magazines.binding.errorLayout.performClick();
        await(() -> shown().contains(SPRING));
        assertFalse(shown().contains(ISLANDS));
        assertFalse(magazines.binding.errorLayout.isShown());

        AppGlobals.state.preferences.edit().putString("sp-key-magazine_subscribe", "").apply();
        // A login settings event also reloads the feed; with the subscriptions cleared to an empty
        // string, ISLANDS shows again.
        EventBus.getDefault().post(new LoginSettingUpdateEvent());
        await(() -> shown().contains(ISLANDS));
    }
}

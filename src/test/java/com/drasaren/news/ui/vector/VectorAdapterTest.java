package com.drasaren.news.ui.vector;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static com.drasaren.news.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MainScreen;
import com.drasaren.news.R;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.main.VectorFragment;
import com.drasaren.news.ui.vector.view.holder.CarouselViewHolder;
import com.drasaren.news.ui.vector.view.holder.ChannelProfileViewHolder;
import com.drasaren.news.ui.vector.view.holder.DividerViewHolder;
import com.drasaren.news.ui.vector.view.holder.GridCheckboxMediaViewHolder;
import com.drasaren.news.ui.vector.view.holder.GridViewHolder;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The home feed's rows (divider, video, carousel, channel profile, grid, magazine card) and their taps. */
@RunWith(RobolectricTestRunner.class)
public class VectorAdapterTest {
    /**
     * Shared by every test and reset by start(); aChannelRowOpensTheChannel points list at the
     * second tab's feed instead.
     */
    private MainScreen screen;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        screen = new MainScreen();
        main = screen.launch();
        list = ((VectorFragment) main.homeFragment.tabPageAdapter.getItem(0)).recyclerView;
    }

    /**
     * Closes the harness after each test so the next test's launch starts fresh.
     */
    @After
    public void stop() {
        screen.close();
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for rows not laid out;
     * the 100 ms idle lets that layout pass run, and assertNotNull turns a missing row into a
     * clear failure rather than a cast error.
     */
    private RecyclerView.ViewHolder row(int position) {
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /** The page shown over the tabs, as MainActivity adds it for a DialogShowEvent. */
    private VectorFragment opened() {
        idle(100);
        // The assertion message is the fragment's string form, so a failure shows what sits on top
        // instead, or "null" when the container is empty.
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(String.valueOf(top), top instanceof VectorFragment);
        return (VectorFragment) top;
    }

    @Test
    public void theDividersMoreLinkOpensItsSectionOverTheTabs() {
        DividerViewHolder divider = (DividerViewHolder) row(0);
        assertEquals("Top stories", divider.titleView.getText().toString());
        assertEquals(View.VISIBLE, divider.moreButton.getVisibility());

        // The stand-in keeps the section's vector under the sub id that the More names.
        divider.moreButton.performClick();
        VectorFragment section = opened();
        await(() -> texts(section.getView()).contains("Spring festival draws record crowds"));
        assertEquals("Top stories", section.titleView.getText().toString());

        // Back must pop the section off the container, leaving the home fragment shown and the
        // section detached.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle(100);
        assertTrue(main.homeFragment.isVisible());
        assertFalse(section.isAdded());
    }

    @Test
    public void aBannerCarouselShowsADotAPageAndTurnsToTheNext() {
        CarouselViewHolder carousel = (CarouselViewHolder) row(2);
        // One indicator dot per banner, so this feed's carousel holds two banners.
        assertEquals(2, carousel.indicatorContainer.getChildCount());
        assertTrue(texts(carousel.itemView).contains("Spring festival draws record crowds"));

        // 5.5 s of main-looper time are enough for the carousel to turn once on its own, so banner
        // 1 becomes the fully visible page and its dot takes the orange tint.
        idle(5_500);
        assertEquals(1, carousel.layoutManager.findFirstCompletelyVisibleItemPosition());
        int orange = ContextCompat.getColor(main, R.color.news_color_orange);
        ImageView second = (ImageView) carousel.indicatorContainer.getChildAt(1);
        assertEquals(orange, ImageViewCompat.getImageTintList(second).getDefaultColor());

        // A tap on the banner shown opens its article.
        carousel.layoutManager.findViewByPosition(1).performClick();
        idle(100);
        // "InAppWeb" is the tag under which the article dialog is added, as the video-row test
        // also relies on.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("InAppWeb"));
    }

    @Test
    public void aChannelProfileRowAndAGridTileSubscribeToTheChannelTogether() {
        ChannelProfileViewHolder profile = (ChannelProfileViewHolder) row(3);
        assertEquals("Coast Daily", profile.binding.nameView.getText().toString());
        TextView button = profile.binding.subscribeButton.findViewById(R.id.button_text);
        assertEquals(main.getString(R.string.magazine_subscribe_button_unsubscribed), button.getText().toString());

        // The button text changes at once, with no idle, while the log entry is awaited because
        // the request to the server runs asynchronously.
        profile.binding.subscribeButton.getChildAt(0).performClick();
        assertEquals(main.getString(R.string.magazine_subscribe_button_subscribed), button.getText().toString());
        assertTrue(AppGlobals.state.preferences.getString("sp-key-magazine_subscribe", "").contains("coast-daily"));
        await(() -> screen.logged("subscribeMagazine", "sourceId", "coast-daily"));

        // The grid's tile of the same channel shows the subscription, and a tap on it ends it everywhere.
        GridViewHolder grid = (GridViewHolder) row(5);
        // The tile sits at position 1 of the grid's own inner RecyclerView, not of the feed's
        // list.
        GridCheckboxMediaViewHolder tile = (GridCheckboxMediaViewHolder) grid.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Coast Daily", tile.titleView.getText().toString());
        int white = ContextCompat.getColor(main, R.color.news_white);
        // A white title marks the tile as subscribed; the tap flips it, removes the id from the
        // stored preferences and resets the profile row's button too, which shows both rows read
        // one shared subscription state.
        assertEquals(white, tile.titleView.getCurrentTextColor());
        tile.container.performClick();
        assertNotEquals(white, tile.titleView.getCurrentTextColor());
        assertFalse(AppGlobals.state.preferences.getString("sp-key-magazine_subscribe", "").contains("coast-daily"));
        assertEquals(main.getString(R.string.magazine_subscribe_button_unsubscribed), button.getText().toString());
    }

    @Test
    public void rowsChangedInPlaceAreBoundAgainAndAChannelsProfileLinkFollowsItsAddress() {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The article, the channel profile (its subscribe button) and the magazine card, each changed where it stands.
        for (int position : new int[]{1, 3, 7}) {
            RecyclerView.ViewHolder holder = row(position);
            adapter.notifyItemChanged(position, "changed");
            idle(100);
            assertSame(holder, list.findViewHolderForAdapterPosition(position));
        }
        GridViewHolder grid = (GridViewHolder) row(5);
        RecyclerView.ViewHolder tile = grid.recyclerView.findViewHolderForAdapterPosition(1);
        grid.recyclerView.getAdapter().notifyItemChanged(1, "changed");
        idle(100);
        assertSame(tile, grid.recyclerView.findViewHolderForAdapterPosition(1));

        // The same row shows the profile link only while the channel has a profile page.
        ChannelProfileViewHolder profile = (ChannelProfileViewHolder) row(3);
        // The cast also checks that row 3's model is a ChannelVectorItem; the original URL is kept
        // so it can be restored.
        ChannelVectorItem channel = (ChannelVectorItem) ((VectorAdapter) adapter).items.get(3);
        String url = channel.getProfileURL();
        // Writes the field directly, with no setter; an empty URL must hide profileView on rebind,
        // and restoring it must show both the link and its divider again.
        ReflectionHelpers.setField(channel, "profileURL", "");
        adapter.notifyItemChanged(3, "changed");
        idle(100);
        assertEquals(View.GONE, profile.binding.profileView.getVisibility());
        ReflectionHelpers.setField(channel, "profileURL", url);
        adapter.notifyItemChanged(3, "changed");
        idle(100);
        assertEquals(View.VISIBLE, profile.binding.profileView.getVisibility());
        assertEquals(View.VISIBLE, profile.binding.subscribeDivider.getVisibility());
    }

    @Test
    public void aChannelRowOpensTheChannel() {
        // The second tab loads its rows later, so the test waits until more than two exist before
        // tapping row 2.
        list = ((VectorFragment) main.homeFragment.tabPageAdapter.getItem(1)).recyclerView;
        await(() -> list.getAdapter().getItemCount() > 2);
        row(2).itemView.performClick();
        VectorFragment channel = opened();
        await(() -> texts(channel.getView()).contains("Harbour bridge reopens after repairs"));
        assertEquals("Coast Daily", channel.titleView.getText().toString());
        // The click is reported with the channel's id as channelId.
        await(() -> screen.logged("clickItem", "channelId", "coast-daily"));
    }

    /** Whether a feed request that the server received sent this article as seen. */
    private boolean sentAsSeen(String ref) {
        // Holds the server's monitor while reading its users map. The match is textual: the JSON
        // of seenItems must contain "ref":"<ref>" exactly.
        synchronized (screen.server) {
            Map<String, JsonObject> users = ReflectionHelpers.getField(screen.server, "users");
            for (JsonObject user : users.values()) {
                if (user.has("seenItems") && user.get("seenItems").toString().contains("\"ref\":\"" + ref + "\"")) return true;
            }
            return false;
        }
    }

    @Test
    public void aVideoRowOpensItsArticleWhichTheNextPageRequestSendsAsSeen() {
        String ref = "https://news.example/articles/harbour-bridge";
        // A precondition: no request has yet reported this article, so the later await proves the
        // open caused it.
        assertFalse(sentAsSeen(ref));
        row(1).itemView.performClick();
        idle(100);
        WebDialogFragment article = (WebDialogFragment) main.getSupportFragmentManager().findFragmentByTag("InAppWeb");
        assertNotNull(article);

        // Back on the feed, a pull asks for its first page again.
        article.goBackOrDismiss();
        VectorFragment top = (VectorFragment) main.homeFragment.tabPageAdapter.getItem(0);
        MainScreen.refreshListener(top.swipeRefreshLayout).onRefresh();
        await(() -> sentAsSeen(ref));
    }
}

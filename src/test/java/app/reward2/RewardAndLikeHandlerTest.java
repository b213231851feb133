/*
 * Tests likes on home-feed cards against a local server, with an onboarded, signed-in user stored
 * before MainActivity starts. counter() scrolls the feed one position at a time until a visible
 * card shows the title, and returns that card's like counter. logged() turns the server's events
 * of one name into "newsId result" strings. A video card and a magazine card are each liked, and
 * each like is logged. After scrolling back, the video card still shows its like, and a second
 * click cancels it.
 */
package app.reward2;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Likes on the home feed's cards: a video row and a magazine row. */
@RunWith(RobolectricTestRunner.class)
public class RewardAndLikeHandlerTest {
    private NewsServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        AppTests.onboarded();
        // Member id, handle and display name together make the user count as logged in, as the
        // login-state checks in SocialUtilsTest show.
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", "mb-7")
                .putString("sp-key-user-handle", "ann").putString("sp-key-user-name", "Ann").apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the feed to load from the server before any test looks for cards.
        await(() -> texts(main.getWindow().getDecorView()).contains("Harbour bridge reopens after repairs"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The like counter of the list's card that shows the title, scrolled into view. */
    private View counter(int listId, String title) {
        RecyclerView list = main.findViewById(listId);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Scrolling to each position and draining the looper binds that card, because
            // RecyclerView only keeps views for the rows on screen.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // The first visible child whose texts include the title is the one used.
                if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i).findViewById(R.id.media_comment_counter);
            }
        }
        // Reached only when no position brings a matching card into view.
        throw new AssertionError(title + " not in the list");
    }

    private List<String> logged(String event) {
        List<String> news = new ArrayList<>();
        for (JsonObject e : server.log()) {
            // Each entry joins the news id and the result with a space, so a test can compare one
            // string per event.
            if (e.get("event").getAsString().equals(event)) news.add(e.get("newsId").getAsString() + " " + e.get("result").getAsString());
        }
        return news;
    }

    private static String likes(View counter) {
        return ((android.widget.TextView) counter.findViewById(R.id.counter_like_text)).getText().toString();
    }

    @Test
    public void aLikedCardCountsItAndTheServerRecordsIt() {
        String bridge = "Harbour bridge reopens after repairs";
        View video = counter(R.id.vector_recycler_view, bridge);
        video.findViewById(R.id.counter_like).performClick();
        // The count changes on the click itself, before the server answers; the log is then
        // polled.
        assertEquals("1", likes(video));
        await(() -> logged("likeNews").size() == 1);
        assertEquals(List.of("https://news.example/articles/harbour-bridge success"), logged("likeNews"));

        View magazine = counter(R.id.vector_recycler_view, "Planting for spring");
        magazine.findViewById(R.id.counter_like).performClick();
        assertEquals("1", likes(magazine));
        await(() -> logged("likeNews").size() == 2);
        assertEquals("https://news.example/magazines/garden/spring success", logged("likeNews").get(1));

        // Scrolled back, the video card is drawn again from the feed's data (no likes) and the user's like.
        video = counter(R.id.vector_recycler_view, bridge);
        // The card view is looked up again after scrolling, so the 1 comes from the app's stored
        // like and not from the earlier view.
        assertEquals("1", likes(video));
        video.findViewById(R.id.counter_like).performClick();
        // A second click on a liked card cancels the like and sends a cancel event instead of
        // another like.
        assertEquals("0", likes(video));
        await(() -> logged("cancelLikeNews").size() == 1);
        assertEquals(List.of("https://news.example/articles/harbour-bridge success"), logged("cancelLikeNews"));
    }
}

/*
 * Checks the like and comment counts on the main screen's first feed card against a NewsServer.
 * counter() launches MainActivity through AppTests and polls a depth-first walk of the view tree
 * until a visible CommentCounter turns up. threadLikes() reads the server's like count for the
 * article thread, so each test compares what the card shows with what the server holds. The
 * preferences written before counter() decide whether a like is sent or the login sheet opens.
 * stop() clears the application's like and comment caches so counts from one test are not seen in
 * the next.
 */
package com.drasaren.news.ui.social;

import static com.drasaren.news.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comment and like counts of a feed card. */
@RunWith(RobolectricTestRunner.class)
public class CommentCounterTest {
    private static final String NEWS = "https://news.example/articles/harbour-bridge";
    private NewsServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        AppTests.onboarded();
    }

    @After
    public void stop() {
        server.stop();
        MbNewsApplication.userLikeActionCache.clear();
        MbNewsApplication.updateCommentResponseCache.clear();
    }

    /** The main screen's first card with counts: the harbour bridge story. */
    private CommentCounter counter() {
        main = AppTests.startMain().get();
        // The card only appears after the feed loads, so the lookup is polled; the second lookup
        // then returns the counter the wait has seen.
        await(() -> find(main.getWindow().getDecorView()) != null);
        return find(main.getWindow().getDecorView());
    }

    /**
     * Walks children in order, depth first; isShown passes over counters that are attached but
     * hidden, and null comes back when none is visible.
     */
    private static CommentCounter find(View view) {
        if (view instanceof CommentCounter && view.isShown()) return (CommentCounter) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommentCounter found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String likes(CommentCounter counter) {
        return ((TextView) counter.findViewById(R.id.counter_like_text)).getText().toString();
    }

    /** The thread's like count as the server keeps it. */
    private int threadLikes() {
        // Asks the server through StandIn for the article's thread, with an empty mbId, and reads
        // meta.likeCount from the answer.
        return new StandIn(server).social(800, NEWS, "").getAsJsonObject("getCommentThread").getAsJsonObject("meta").get("likeCount").getAsInt();
    }

    @Test
    public void aCardsLikeIsCountedAndSentAndTakenBack() {
        // An id, handle and name in preferences let the like go through; the last test, which sets
        // none, expects the login sheet instead.
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", "mb-7").putString("sp-key-user-handle", "amy")
                .putString("sp-key-user-name", "Amy Lee").apply();
        CommentCounter counter = counter();
        assertEquals("0", likes(counter));
        // The card's text is asserted right after the click with no wait; only the server's count
        // is polled.
        counter.findViewById(R.id.counter_like).performClick();
        assertEquals("1", likes(counter));
        await(() -> threadLikes() == 1);

        counter.findViewById(R.id.counter_like).performClick();
        assertEquals("0", likes(counter));
        await(() -> threadLikes() == 0);
    }

    @Test
    public void aCardShowsTheCountsThatTheCommentSheetLeaves() {
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", "mb-7").putString("sp-key-user-handle", "amy")
                .putString("sp-key-user-name", "Amy Lee").putBoolean("sp-key-ugc-accept", true).apply();
        CommentCounter counter = counter();
        counter.findViewById(R.id.counter_like).performClick();
        await(() -> threadLikes() == 1);

        // The card's comment count opens the article with its comment sheet.
        counter.findViewById(R.id.counter_comment).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("CommentFragment") != null);
        CommentFragment sheet = (CommentFragment) main.getSupportFragmentManager().findFragmentByTag("CommentFragment");
        CommentToolbar toolbar = sheet.getToolbar();
        for (String text : new String[] {"Good to have it back.", "Quicker than the ferry."}) {
            // Each send first waits until the sheet reports the thread as liked, which the card's
            // earlier like brought about.
            await(sheet::getLikesThread);
            toolbar.binding.editTextLayout.performClick();
            toolbar.binding.etComment.setText(text);
            toolbar.binding.tvSend.performClick();
        }
        await(() -> "2".equals(toolbar.binding.commentCountText.getText().toString()));
        // Clicked while the thread is liked, the toolbar's like takes the like back, so the server
        // count drops to 0 and the card is expected to show 2 comments and 0 likes.
        toolbar.binding.likeButton.performClick();
        await(() -> threadLikes() == 0);

        await(() -> "2".equals(((TextView) counter.findViewById(R.id.counter_comment_text)).getText().toString()));
        await(() -> "0".equals(likes(counter)));
    }

    @Test
    public void aUserWhoCannotLikeYetIsSentToTheLoginSheet() {
        CommentCounter counter = counter();
        counter.findViewById(R.id.counter_like).performClick();
        // Runs the main looper's pending work so the login sheet's fragment is added before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("OnboardingBottomSheetDialog"));
        assertEquals("0", likes(counter));
    }
}

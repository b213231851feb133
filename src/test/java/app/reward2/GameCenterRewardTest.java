/*
 * Drives the game center rewards end to end against a local test server. Setup starts the server,
 * takes the shared ClientProxy, launches GameCenterActivity with a call code and credentials, and
 * waits until the global game center state has counted one login. The tests then read three
 * things: the reward state that GameCenterRewardManager publishes, the server's event log, and, by
 * reflection, the server's record for the player. Reading an article counts down in a toast to a
 * single reward. The login reward is granted once per day, keyed on sync-check dates. Comment and
 * reply rewards are sent as requests until the daily comment limit refuses one.
 */
package app.reward2;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.callbacks.GameCenterState;
import app.callbacks.ResultHandler;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.gcenter.GameCenterActivity;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.ClientProxyListener;
import com.drasaren.news.protocal.model.GameCenterRewardState;
import com.drasaren.news.protocal.model.GameCenterRewardState.SocialRewardResult;
import com.drasaren.news.protocal.request.GameCenterRewardEventRequest;
import com.drasaren.news.protocal.response.MbNewsResponse;
import com.drasaren.news.server.NewsServer;
import com.drasaren.news.ui.customview.GameCenterToastView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The game center's rewards: reading an article, the daily login, comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterRewardTest {
    /**
     * The article's address, which serves as the id in the daily list and in the read-reward
     * event.
     */
    private static final String ARTICLE = "https://news.example/articles/harbour-bridge";
    private NewsServer server;
    private ClientProxy proxy;
    /**
     * The global game center state once the activity has connected; the tests use its cookie uid
     * and serial code.
     */
    private GameCenterState player;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        proxy = ClientProxy.instance((MbNewsApplication) RuntimeEnvironment.getApplication());
        // The game center hands its player over; the app connects it.
        Robolectric.buildActivity(GameCenterActivity.class, new Intent().putExtra("GameCenterCall", "gc-call")
                .putExtra("username", "ann").putExtra("password", "pw")).create();
        player = AppGlobals.state.appState.gameCenterState;
        // Waits for the connection, so every test starts with exactly one login counted.
        await(() -> player.loginCount == 1);
    }

    @After
    public void stop() {
        server.stop();
    }

    private List<JsonObject> logged(String event) {
        List<JsonObject> out = new ArrayList<>();
        // Filters the whole server log by event name, keeping the log's order.
        for (JsonObject e : server.log()) if (e.get("event").getAsString().equals(event)) out.add(e);
        return out;
    }

    /** The player as the stand-in keeps it. */
    private Object standInPlayer() {
        // Reads the server's private players map by reflection, keyed by the player's cookie uid.
        return ((Map<?, ?>) ReflectionHelpers.getField(server, "players")).get(player.cookieUid);
    }

    /** The login rewards the stand-in counted for the player. */
    private int loginRewards() {
        // Returns the count under key 40, the login reward's event id; a player with no entry
        // gives 0.
        return ((Map<Integer, Integer>) ReflectionHelpers.getField(standInPlayer(), "rewards")).getOrDefault(40, 0);
    }

    private SocialRewardResult published() {
        // Blocks until the manager publishes a SocialRewardResult. Callers reset the state to None
        // first, because otherwise an earlier result would satisfy this wait at once.
        await(() -> GameCenterRewardManager.INSTANCE.getState() instanceof SocialRewardResult);
        return (SocialRewardResult) GameCenterRewardManager.INSTANCE.getState();
    }

    private static void clearState() {
        GameCenterRewardManager.updateState(GameCenterRewardState.None.INSTANCE);
        // Drained so any work the update posted to the main thread has run before the next
        // request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock and fires the timers that fall due within that span;
        // the toast's countdown only moves with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static GameCenterToastView openArticle(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.vector_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every visible row whose texts include the title; rows scrolled out of view
            // are not searched.
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the toast view inside the fragment tagged InAppWeb that the click opened.
        return main.getSupportFragmentManager().findFragmentByTag("InAppWeb").requireView().findViewById(R.id.toast_view);
    }

    @Test
    public void readingAnArticleCountsDownToAGemOnceAndTheToastShowsIt() throws Exception {
        MainActivity main = AppTests.mainScreen().get();
        String title = "Harbour bridge reopens after repairs";
        await(() -> texts(main.getWindow().getDecorView()).contains(title));

        GameCenterToastView toast = openArticle(main, title);
        // The check below allows a tolerance of 5 around 50. The next advance of 1600 ms brings
        // the total to 3100 ms, past the end of the countdown.
        idleFor(1500);
        // Half way: the toast shows today's count and a bar half drained.
        assertTrue(toast.isShown());
        assertEquals("0", toast.binding.countText.getText().toString());
        assertEquals(main.getString(R.string.read_article), toast.binding.messageText.getText().toString());
        assertEquals(50, toast.binding.progressBar.getProgress(), 5);

        idleFor(1600);
        // texts() gathers all the text in the toast, so both the new count and the +1 gain must be
        // showing.
        assertTrue(texts(toast).containsAll(List.of("1", "+1")));
        assertEquals(List.of(ARTICLE), AppGlobals.state.appState.dailyItems);
        await(() -> logged("gameRewardReadNews").size() == 1);
        JsonObject gem = logged("gameRewardReadNews").get(0);
        assertEquals(ARTICLE, gem.get("newsId").getAsString());
        assertEquals("ann", gem.get("gcUsername").getAsString());
        // The player's points on the server, read by reflection, went up by one.
        assertEquals(1, (int) ReflectionHelpers.getField(standInPlayer(), "points"));
        // Long enough for the toast to hide itself.
        idleFor(5000);
        assertFalse(toast.isShown());

        // The same article again: the toast shows the count at once, and no second gem is asked for.
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("InAppWeb")).dismiss();
        toast = openArticle(main, title);
        assertTrue(toast.isShown());
        assertEquals("1", toast.binding.countText.getText().toString());
        idleFor(5000);
        assertFalse(toast.isShown());
        assertEquals(List.of(ARTICLE), AppGlobals.state.appState.dailyItems);
        assertEquals(1, logged("gameRewardReadNews").size());

        // The settings header shows the player's points and today's figures as the game center counts them, and follows a
        // comment reward while it shows.
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_settings);
        // The tab switch is posted work; draining the looper makes the settings fragment's view
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        View header = main.settingsFragment.requireView();
        assertEquals("1", ((TextView) header.findViewById(R.id.points_text)).getText().toString());
        // After the read reward, the second figure is 1 and the third is 5999. The comment reward
        // below adds 5 to the points and to the second figure and takes 5 from the third, giving 6
        // and 5994.
        assertEquals(main.getString(R.string.daily_status, 6000, 1, 5999, 300, 5, 500, 5),
                ((TextView) header.findViewById(R.id.quota_text)).getText().toString());
        // Sent while the settings header is showing, to check that the header updates from the
        // published result.
        reward(41, new ResultCallbacks(ARTICLE, 0));
        // Polled, because the header only changes after the server answers.
        await(() -> ((TextView) header.findViewById(R.id.points_text)).getText().toString().equals("6"));
        assertEquals(main.getString(R.string.daily_status, 6000, 6, 5994, 300, 5, 500, 5),
                ((TextView) header.findViewById(R.id.quota_text)).getText().toString());
    }

    /** Starts the app again, as its user does, and waits until it has synced the stored player (903). */
    private void restart() {
        // A one-element array lets the anonymous listener count the 903 answers.
        int[] synced = {0};
        ClientProxyListener listener = new ClientProxyListener() {
            @Override
            public void onMbNewsResponse(int requestType, Object request, MbNewsResponse response) {
                if (requestType == 903) synced[0]++;
            }
        };
        proxy.registerProxyListener(listener);
        ((MbNewsApplication) RuntimeEnvironment.getApplication()).onCreate();
        await(() -> synced[0] >= 1);
        // Removed so that later restarts are not counted by a leftover listener.
        proxy.removeProxyListener(listener);
    }

    @Test
    public void theLoginRewardIsCountedOnceADayOrPublishedEmptyWhenRefused() throws Exception {
        // Signed in with an MB ID, the user starts the app: the player is connected and gets the day's login reward.
        clearState();
        // With an email and a member id stored, restart() runs as a user who is signed in.
        AppGlobals.state.preferences.edit().putString("sp-key-email", "ann@example.com").putString("sp-key-mb-id", "mb-7").apply();
        restart();
        SocialRewardResult reward = published();
        assertTrue(reward.getResult());
        assertEquals(40, reward.getEventId());
        assertEquals(10, reward.getReward());
        assertEquals(1, loginRewards());
        await(() -> logged("gameRewardLogin").size() == 1);
        assertEquals("ann", logged("gameRewardLogin").get(0).get("gcUsername").getAsString());
        assertEquals("mb-7", logged("gameRewardLogin").get(0).get("mbid").getAsString());

        // Started again the same day: no second reward; the next day: one more.
        restart();
        // No reward is published when none is due, so the test uses a fixed sleep instead of
        // polling before it checks that the count stayed at 1.
        Thread.sleep(300);
        assertEquals(1, loginRewards());
        // Moving the stored sync date to a past day makes the next start-up treat today as a new
        // day.
        AppGlobals.state.preferences.edit().putString("sp-key-game-center-sync-check", "2000-01-01").apply();
        restart();
        await(() -> loginRewards() == 2 && logged("gameRewardLogin").size() == 2);

        // A player the game center doesn't know, another day: the reward comes back empty, and nothing is logged.
        clearState();
        // Set directly on the global state, so the manager's request sees both a new day and a
        // player the server does not know.
        AppGlobals.state.appState.gameCenterState.syncCheck = "2000-01-02";
        AppGlobals.state.appState.gameCenterState.cookieUid = "gc-unknown";
        GameCenterRewardManager.requestLoginReward();
        reward = published();
        assertFalse(reward.getResult());
        assertEquals(0, reward.getReward());
        // Still 2, because a refused reward adds no log entry.
        assertEquals(2, logged("gameRewardLogin").size());
    }

    private SocialRewardResult reward(int event, Function1<Object, ?> onAnswer) {
        clearState();
        // As the comment sheet sends it once a comment or a reply is posted.
        GameCenterRewardEventRequest request = new GameCenterRewardEventRequest(player.cookieUid, "YOUR_APP_ID", event,
                player.serialCode, onAnswer, new ResultHandler(event == 41 ? 5 : 4));
        // Sent through the shared proxy as request type 905; the method then waits for the
        // published result.
        proxy.sendRequest(905, request);
        return published();
    }

    @Test
    public void commentAndReplyRewardsArePublishedAndLoggedUntilTheDailyLimit() {
        SocialRewardResult comment = reward(41, new ResultCallbacks(ARTICLE, 0));
        assertTrue(comment.getResult());
        assertEquals(41, comment.getEventId());
        assertEquals(5, comment.getReward());
        await(() -> logged("gameRewardComment").size() == 1);
        assertEquals(ARTICLE, logged("gameRewardComment").get(0).get("newsId").getAsString());
        // No member id is stored in this test, and the log records mbid as the text null.
        assertEquals("null", logged("gameRewardComment").get(0).get("mbid").getAsString());

        SocialRewardResult reply = reward(43, new RewardAndLikeHandler(0, ARTICLE, "m1"));
        assertTrue(reply.getResult());
        assertEquals(43, reply.getEventId());
        await(() -> logged("gameRewardReply").size() == 1);
        assertEquals("m1", logged("gameRewardReply").get(0).get("commentId").getAsString());

        // The game center gives five comment rewards a day; the sixth comes back empty.
        for (int i = 0; i < 4; i++) reward(41, new ResultCallbacks(ARTICLE, 0));
        SocialRewardResult refused = reward(41, new ResultCallbacks(ARTICLE, 0));
        assertFalse(refused.getResult());
        assertEquals(0, refused.getReward());
        // Five entries and not six, because the refused reward is not logged.
        await(() -> logged("gameRewardComment").size() == 5);
    }
}

/*
 * Exercises several NewsUtils helpers against the app's preferences, its files and a local test
 * server. An analytics event is sent, and the test polls the server's log until the event arrives.
 * A setting is written, the in-memory settings object is reset, and values are read back by name
 * and type. Browsed history is read per page from a single JSON preference. A title is appended to
 * an address as a query parameter. A file is written by a background task and then parsed back,
 * with and without the file present.
 */
package app.news;

import static com.drasaren.news.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.server.NewsServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anAnalyticsEventReachesTheServerLogWithTheAppAndDeviceFields() throws Exception {
        NewsServer server = AppTests.startServer();
        try {
            NewsUtils.logLoginShow(context, "settings", "input", "ann@example.com", false);
            // Sending happens off the calling thread, so the test polls until the server has
            // logged something before it reads the first event.
            await(() -> !server.log().isEmpty());
            JsonObject event = server.log().get(0);
            assertEquals("loginPageShow", event.get("event").getAsString());
            assertEquals("input", event.get("page").getAsString());
            assertEquals("settings", event.get("from").getAsString());
            assertEquals("ann@example.com", event.get("email").getAsString());
            assertEquals(false, event.get("fastpast").getAsBoolean());
            // The uuid must equal the one the app stored; because the default is empty, a missing
            // uuid would only match an empty field.
            assertEquals(AppGlobals.state.preferences.getString("sp-key-uuid", ""), event.get("uuid").getAsString());
            assertEquals("com.example.android.news_us", event.get("appId").getAsString());
            assertEquals("unset", event.get("groupId").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSettingIsStoredAndReadBackAfterARestart() {
        NewsUtils.INSTANCE.putSetting(30, "readThreshold");
        // Drained so any write that putSetting posted to the main thread has run before the
        // in-memory copy is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        // A new process starts with no settings in memory and reads the stored ones.
        app.news.AppGlobals.settingsJson = new JSONObject();
        // The settings object replaced above belongs to app.news.AppGlobals, a different class
        // from the imported app.callbacks.AppGlobals. Names that were never stored come back as
        // their type's empty value: 0 for "int" and an empty list for "array".
        assertEquals(30, NewsUtils.getSetting("readThreshold", "int"));
        assertEquals(0, NewsUtils.getSetting("readNewsHeartbeatInterval", "int"));
        assertEquals(new ArrayList<>(), NewsUtils.getSetting("tags", "array"));
    }

    @Test
    public void eachPagesBrowsedHistoryStaysWhenAnotherPageIsAsked() throws Exception {
        AppGlobals.state.preferences.edit().putString("sp-key-browsed-history", "{\"top\": [\"bridge\"]}").apply();
        // A page missing from the stored map gives an empty list, and asking for it does not
        // disturb the entry stored under "top".
        assertEquals(new ArrayList<>(), NewsUtils.INSTANCE.getBrowsedHistory("world"));
        assertEquals(List.of("bridge"), NewsUtils.INSTANCE.getBrowsedHistory("top"));
    }

    @Test
    public void aSharedAddressGetsItsTitleAsAQueryParameter() {
        // The separator depends on the address: "?" when it has no query yet, and "&" after an
        // existing query such as id=1.
        assertEquals("https://news.example/a?title=Bridge", NewsUtils.INSTANCE.appendTitleParam("https://news.example/a", "Bridge"));
        assertEquals("https://news.example/a?id=1&title=Bridge", NewsUtils.INSTANCE.appendTitleParam("https://news.example/a?id=1", "Bridge"));
    }

    @Test
    public void aFileIsWrittenInTheBackgroundThenReadBack() throws Exception {
        AtomicBoolean written = new AtomicBoolean();
        // The callback runs once the write is done, so the test waits on the callback rather than
        // on the task.
        NewsUtils.postStorageTask(context, "mb-news-social-blacklist.json", "{\"comments\":[\"m1\"],\"users\":[\"mbid:mb-9\"]}", () -> written.set(true));
        await(written::get);
        JSONObject blocked = NewsUtils.INSTANCE.loadSocialBlacklist(context);
        assertEquals("mbid:mb-9", blocked.getJSONArray("users").getString(0));
        assertEquals("m1", blocked.getJSONArray("comments").getString(0));

        // No file yet: the lists start empty.
        context.deleteFile("mb-news-social-blacklist.json");
        // Loading does not throw when the file is missing; it returns an object whose users array
        // exists and is empty.
        assertTrue(NewsUtils.INSTANCE.loadSocialBlacklist(context).getJSONArray("users").length() == 0);
    }
}

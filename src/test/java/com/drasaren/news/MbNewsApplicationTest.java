/*
 * Checks what MbNewsApplication sets up when it starts. One test covers its default
 * uncaught-exception handler, which drops undelivered-broadcast crashes and hands others to the
 * handler found earlier. The other covers the shared state and preferences that request classes
 * read their common query values from.
 */
package com.drasaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.callbacks.AppGlobals;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentLikeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MbNewsApplicationTest {
    /** What reached the handler the app found installed when it started. */
    private static final List<Throwable> handedOn = new ArrayList<>();

    /**
     * Runs before the application exists, so the app finds this recording handler as the default
     * and hands crashes on to it.
     */
    @BeforeClass
    public static void installBeforeTheApp() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    /** Named as the exception the platform throws when a broadcast can't reach the app. */
    static class CannotDeliverBroadcastException extends RuntimeException {
    }

    @Test
    public void anUndeliveredBroadcastIsDroppedAndAnyOtherCrashHandedOn() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A crash of this class is swallowed: nothing reaches the recorded list.
        handler.uncaughtException(Thread.currentThread(), new CannotDeliverBroadcastException());
        assertTrue(handedOn.isEmpty());
        IllegalStateException crash = new IllegalStateException();
        // Any other exception is handed on as the same object, once.
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), handedOn);
    }

    @Test
    public void startFillsTheStateThatRequestsRead() {
        MbNewsApplication app = (MbNewsApplication) RuntimeEnvironment.getApplication();
        // Starting the app publishes it in AppGlobals, where other code reads it.
        assertSame(app, AppGlobals.state.application);
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.prefs_file_name), Context.MODE_PRIVATE);
        String uuid = prefs.getString("sp-key-uuid", "");
        // The stored uuid is longer than a bare 36-character UUID string.
        assertTrue(uuid.length() > 36);

        // The base request map takes uuid and firstLaunch from the same preferences and state.
        Map<String, Object> map = new MbNewsRequest().getMap();
        assertEquals(uuid, map.get("uuid"));
        assertEquals(AppGlobals.state.appState.profile.firstLaunch, map.get("firstLaunch"));

        // An empty account id falls back to the stored MbId, through the same preferences.
        prefs.edit().putString("sp-key-mb-id", "mb-42").apply();
        // The MbId is written after start, so this passes only if the value is read at call time.
        Map<String, Object> query = SocialCommentLikeRequest.Companion.getBasicQueryMap("getCommentThread");
        assertEquals("mb-42", query.get("accountId"));
        assertEquals(uuid, query.get("uuid"));
    }
}

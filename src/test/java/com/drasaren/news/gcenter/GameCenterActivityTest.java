/*
 * Drives GameCenterActivity, the exported entry another app starts for a result with a
 * GameCenterCall token and an optional username and password. handOff builds the activity only
 * through onCreate and checks that it finishes at once. The tests then read the result it set and
 * the credentials it stored in preferences. The second test also runs NewsServer and waits until
 * the handed-over player is logged in there, comparing the server's record with gameCenterState.
 */
package com.drasaren.news.gcenter;

import static com.drasaren.news.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.callbacks.AppGlobals;
import app.callbacks.GameCenterState;
import com.drasaren.news.AppTests;
import com.drasaren.news.server.NewsServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

    private ShadowActivity handOff(Intent call) {
        // An explicit component makes the built intent target this activity, as a call from the
        // other app would.
        call.setClassName(RuntimeEnvironment.getApplication(), GameCenterActivity.class.getName());
        // Only create() runs: the activity sets its result and finishes within onCreate, so later
        // lifecycle steps are not needed.
        Activity activity = Robolectric.buildActivity(GameCenterActivity.class, call).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void theGameCenterHandsItsCredentialsOverAndGetsThemBackLater() throws PackageManager.NameNotFoundException {
        // The game center, another app, starts it for a result.
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), GameCenterActivity.class);
        // The activity must be exported, or the other app could not start it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).exported);

        ShadowActivity first = handOff(new Intent().putExtra("GameCenterCall", "tok-1")
                .putExtra("username", "ann").putExtra("password", "secret"));
        // A call that brings credentials gets RESULT_OK with empty username and password, since it
        // already has them.
        assertEquals(Activity.RESULT_OK, first.getResultCode());
        assertEquals("", first.getResultIntent().getStringExtra("username"));
        assertEquals("", first.getResultIntent().getStringExtra("password"));
        SharedPreferences prefs = AppGlobals.state.preferences;
        // Token, username and password are kept under the game-center preference keys for later
        // calls.
        assertEquals("tok-1", prefs.getString("sp-key-game-center-token", ""));
        assertEquals("ann", prefs.getString("sp-key-game-center-username", ""));
        assertEquals("secret", prefs.getString("sp-key-game-center-password", ""));

        // A later call with a token alone gets the stored pair back.
        ShadowActivity later = handOff(new Intent().putExtra("GameCenterCall", "tok-2"));
        assertEquals(Activity.RESULT_OK, later.getResultCode());
        assertEquals("ann", later.getResultIntent().getStringExtra("username"));
        assertEquals("secret", later.getResultIntent().getStringExtra("password"));
        // The newer token replaces the stored one, while the stored credentials stay.
        assertEquals("tok-2", prefs.getString("sp-key-game-center-token", ""));
    }

    @Test
    public void theHandedOverPlayerIsConnectedOnTheStandIn() throws Exception {
        // Started before the hand-off, so the login the activity starts reaches this server.
        NewsServer server = AppTests.startServer();
        handOff(new Intent().putExtra("GameCenterCall", "tok-1").putExtra("username", "ann").putExtra("password", "secret"));
        // A player the game center doesn't know yet is registered and logged in.
        GameCenterState player = AppGlobals.state.appState.gameCenterState;
        // The login runs asynchronously; loginCount reaches 1 once the player is registered and
        // logged in.
        await(() -> player.loginCount == 1);
        // The server's players map is keyed by cookieUid and is read by reflection.
        Object standIn = ((Map<?, ?>) ReflectionHelpers.getField(server, "players")).get(player.cookieUid);
        assertEquals("ann", ReflectionHelpers.getField(standIn, "username"));
        // The serial code and token stored in the app are the ones the server issued to this
        // player.
        assertEquals(ReflectionHelpers.getField(standIn, "serialCode"), player.serialCode);
        assertEquals(ReflectionHelpers.getField(standIn, "token"), player.token);
        server.stop();
    }
}

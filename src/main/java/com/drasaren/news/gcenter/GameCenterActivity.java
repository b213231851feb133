/*
 * Hands Game Center credentials both ways in a single pass. A supplied username and password are
 * written into the shared GameCenterState and blanked out of the returned intent. When no username
 * is supplied, the credentials already held in that state are copied into the returned intent
 * instead. The token is saved through NewsUtils and stored in the state before the player is
 * connected.
 */
package com.drasaren.news.gcenter;

import app.callbacks.AppGlobals;
import app.callbacks.GameCenterState;
import app.callbacks.SystemCompat;
import app.reward2.GameCenterRewardManager;

import app.news.NewsUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with no UI. It stores Game Center credentials from the launching intent and connects the
 * player, then returns that same intent as its result and finishes at once.
 */
public class GameCenterActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent data = this.getIntent();
        final String gcToken = data.getStringExtra("GameCenterCall");
        final String username = data.getStringExtra("username");
        final String password = data.getStringExtra("password");
        NewsUtils.saveGameCenterAccount(gcToken, username, password, null);
        GameCenterState gameCenterCredentials = AppGlobals.state.appState.gameCenterState;
        // The token is assigned whatever its value, so a launch without the "GameCenterCall" extra
        // sets it to null.
        gameCenterCredentials.token = gcToken;
        // The username alone picks the direction; a password passed without a username is still
        // saved above but not kept in the state.
        if (username != null) {
            gameCenterCredentials.username = username;
            gameCenterCredentials.password = password;
            // The caller gets back empty strings in place of the credentials it sent.
            data.putExtra("username", "");
            data.putExtra("password", "");
        } else {
            // With no username in the launch, the caller receives the stored credentials, which
            // may themselves be null.
            data.putExtra("username", gameCenterCredentials.username);
            data.putExtra("password", gameCenterCredentials.password);
        }
        GameCenterRewardManager.connectPlayer();
        Log.v("debug-gcenter", "build island in gcenter/ token: " + gcToken + ", username: " + username + ", password: " + (password != null ? "<hidden>" : null));
        Log.v("debug-gcenter", "return to gcenter/ username: " + data.getStringExtra("username") + ", password: " + (data.getStringExtra("password") != null ? "<hidden>" : null));
        // From API 26, the URI read and write permission flags are removed from the intent before
        // it is returned as the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SystemCompat.clearWriteUriFlag(data);
            SystemCompat.clearReadUriFlag(data);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

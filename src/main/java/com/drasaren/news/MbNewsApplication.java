package com.drasaren.news;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.callbacks.AppGlobals;
import app.callbacks.AppState;
import app.callbacks.AppState2;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The app's Application: fills the global state (AppGlobals.state) that every screen reads.
 */
public class MbNewsApplication extends Application {

    /** Set once the home tabs have been built (LoadPagesRunnable). */
    public static boolean pagesLoaded;
    /** An app-wide switch; false unless something sets it. */
    public static Boolean flag = false;
    /** When the magazine subscriptions last changed (ms). */
    public static long lastSubscriptionChange;
    /** Where the article being read was opened from ("news", "magazine"...), sent with likes. */
    public static String fromSource = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AppState2 state = AppGlobals.state;
        state.application = this;
        SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_file_name), MODE_PRIVATE);
        state.preferences = prefs;
        state.executor = Executors.newCachedThreadPool();

        AppState appState = new AppState();
        String uuid = prefs.getString("sp-key-uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID() + "-" + System.currentTimeMillis();
            prefs.edit().putString("sp-key-uuid", uuid).apply();
        }
        long firstLaunch = prefs.getLong("sp-key-first-launch", 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis() / 1000;
            prefs.edit().putLong("sp-key-first-launch", firstLaunch).apply();
        }
        appState.profile.uuid = uuid;
        appState.profile.troubleshootingId = uuid;
        appState.profile.firstLaunch = firstLaunch;
        appState.profile.locale = Locale.getDefault().toString();
        appState.profile.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        appState.profile.zipCode = prefs.getString("sp-key-zip-code", "");
        appState.profile.groupId = prefs.getString("sp-key-develop-group-id", "");
        appState.profile.notificationEnabled = prefs.getBoolean("sp-key-notification-enabled", true);
        appState.accountState.email = prefs.getString("sp-key-email", "");
        appState.accountState.mbId = prefs.getString("sp-key-mb-id", "");
        appState.accountState.userHandle = prefs.getString("sp-key-user-handle", "");
        appState.accountState.loggedIn = !appState.accountState.mbId.isEmpty();
        appState.gameCenterState.token = prefs.getString("sp-key-game-center-token", "");
        appState.gameCenterState.username = prefs.getString("sp-key-game-center-username", "");
        appState.gameCenterState.password = prefs.getString("sp-key-game-center-password", "");
        appState.gameCenterState.syncCheck = prefs.getString("sp-key-game-center-sync-check", null);
        appState.onboardingFinished = prefs.getBoolean("sp-key-onboarding_finished", false);
        appState.initialized = true;
        state.appState = appState;
    }
}

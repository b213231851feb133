package com.drasaren.news;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.callbacks.AppGlobals;
import app.callbacks.AppState;
import app.callbacks.GlobalState;
import app.callbacks.ResultHandler;
import app.accountmanager.AccountRepository;
import app.news.CrashHandler;
import app.reward2.GameCenterRewardManager;
import app.reward2.SwitchingRunnable;
import com.drasaren.news.classes.Push;
import com.drasaren.news.protocal.model.UserLikeActionCache;
import com.drasaren.news.protocal.response.PostCommentResponse;
import com.google.firebase.FirebaseApp;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The app's Application: fills the global state (AppGlobals.state) that every screen reads, and starts what runs
 * beside the screens: the crash handler, the device's accounts, OneSignal with its tap handler, the screen-on resend
 * of pushes.
 */
public class MbNewsApplication extends Application {

    /** The name of the page the user is on ("news...", "magazine..."), reported with comment clicks. */
    public static String pageName = "";
    /** True while the in-app MB ID login sheet is started; the login analytics send it as "fastpast". */
    public static boolean isInAppLogin;
    /** Whether onboarding offered an MB ID login. */
    public static boolean mbIdLoginEnabled;
    /** Set once the login sheet has shown the cross-app login page. */
    public static boolean isCrossAppLoginShown;
    /** Why the activities are about to be recreated ("ThemeUpdate" after a theme change). */
    public static String updateReason = "";
    /** The kind of page the comments are opened from: "news..." for an article, else a magazine item. */
    public static String contentType = "";
    /** Where the article being read was opened from ("news", "magazine"...), sent with likes. */
    public static String fromSource = "";
    /** The name of the fragment on screen, which tells news comments from magazine ones. */
    public static String currentFragmentName = "";
    /** Set once the home tabs have been built (LoadPagesRunnable). */
    public static boolean pagesLoaded;
    /** An app-wide switch; false unless something sets it. */
    public static Boolean flag = false;
    /** When the magazine subscriptions last changed (ms). */
    public static long lastSubscriptionChange;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        GlobalState state = AppGlobals.state;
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
        appState.profile.groupId = prefs.getString("sp-key-develop-group-id", "unset");
        appState.profile.prefectureCode = prefs.getString("sp-key-prefecture", "");
        appState.profile.notificationEnabled = prefs.getInt("sp-key-notification-enabled", 1) == 1;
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
        GameCenterRewardManager.connectPlayer();

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler(), 0));
        AccountRepository.loadAccounts(this, new ResultHandler(1));
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
        OneSignal.setNotificationOpenedHandler(this::openPush);
        // Pushes that arrived while the screen was off show again when it comes on.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppGlobals.state.executor.execute(new SwitchingRunnable(context, 15));
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    /** A tapped push opens the main screen on its link, as the app's own notifications do (TaskRunnable kind 8). */
    private void openPush(OSNotificationOpenedResult result) {
        OSNotification notification = result.getNotification();
        Push push = new Push();
        push.pushId = notification.getNotificationId();
        push.title = notification.getTitle();
        push.body = notification.getBody();
        push.scheme = notification.getAdditionalData() != null ? notification.getAdditionalData().optString("scheme") : "";
        startActivity(push.openIntent(this));
    }

    /** Work held for the signed-in user (callbacks and requests); logging out drops it. */
    public static final List<Object> pendingCallbacks = new ArrayList<>();
    public static final List<Object> pendingRequests = new ArrayList<>();
    /** When the user last logged out (milliseconds since the epoch). */
    public static long lastLogoutTime;
    /** The user's likes and the thread answers cached by url, so that feed cards show them before a reload. */
    public static final HashMap<String, UserLikeActionCache> userLikeActionCache = new HashMap<>();
    public static final HashMap<String, PostCommentResponse> updateCommentResponseCache = new HashMap<>();
}

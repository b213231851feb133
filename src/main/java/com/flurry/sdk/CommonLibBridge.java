package com.flurry.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import app.callbacks.AppGlobals;
import app.dispatch.DispatchRunnable;
import app.news.NewsUtils;
import app.webbridge.JsBridgeWebView;
import app.webbridge.UrlInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of its common lib (kept in Flurry's package, with two log helpers
 * of Flurry's): the lib's web view, which runs its page (IAAs, dialogs, triggers), and the calls
 * that talk to that page.
 */
public final class CommonLibBridge {

    private static final String SHOWN_KEYS = "sp-key-common-lib-shown";

    /** The common lib's web view; null until the main screen has made it. */
    public static JsBridgeWebView webView;
    /** The listener the IAAs the common lib shows report to. */
    public static UrlInterceptor iaaListener;

    private CommonLibBridge() {
    }

    /**
     * Asks the page for the IAA due on this screen. remember makes listener the one later IAAs
     * report to.
     */
    public static void requestIaa(Context context, UrlInterceptor listener, boolean remember) {
        if (remember) {
            iaaListener = listener;
        }
        if (webView != null) {
            webView.sendEvent(NewsUtils.buildAppInfo(), "iaa", NewsUtils.getLauncherPackages(context));
        }
    }

    /** Records that the push or IAA with this key was shown, with what it showed. */
    public static void recordShown(String key, JSONObject info) {
        SharedPreferences preferences = AppGlobals.state.preferences;
        JSONObject shown;
        try {
            shown = new JSONObject(preferences.getString(SHOWN_KEYS, "{}"));
            shown.put(key, info);
        } catch (JSONException ex) {
            return;
        }
        preferences.edit().putString(SHOWN_KEYS, shown.toString()).apply();
    }

    /** Sends a message to the page: data, and extra (such as setupFinish) when there is one. */
    public static void sendAppMessage(JSONObject data, JSONObject extra) {
        JsBridgeWebView bridgeView = webView;
        if (bridgeView != null) {
            String script = "javascript:onAppMessage(" + data + ", " + (extra != null ? extra : "null") + ")";
            bridgeView.post(() -> bridgeView.loadUrl(script));
        }
    }

    /** Fires a trigger (such as "read" or "click") on the page, with its data. */
    public static void fireTrigger(String trigger, JSONObject data) {
        JsBridgeWebView bridgeView = webView;
        if (bridgeView != null) {
            bridgeView.post(new DispatchRunnable(bridgeView, trigger, new JSONArray(), data, 4));
        }
    }

    /** Opens the store page of a package name, or the given store link. */
    public static void openStore(Context context, String target) {
        String link = target.startsWith("http") ? target : "market://details?id=" + target;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + target))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The id the common lib knows this install by, shown to support as the troubleshooting id. */
    public static String getTroubleshootingId(Context context) {
        return AppGlobals.state.appState.profile.troubleshootingId;
    }

    /** Flurry's log line at a log priority (Log.VERBOSE...). */
    public static void log(int priority, String message) {
        Log.println(priority, "FlurryAgent", message);
    }

    /** Flurry's error log line. */
    public static void logError(String message) {
        Log.e("FlurryAgent", message);
    }
}

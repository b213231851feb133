package app.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.Toast;

import app.callbacks.AppGlobals;

import com.drasaren.news.classes.SchemeHandler;
import com.flurry.sdk.CommonLibBridge;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device and display helpers the screens share: links the app or another app opens, toasts,
 * sizes in pixels, times as text, and the saved magazine subscriptions.
 */
public final class DeviceIdProvider {

    private static final String SUBSCRIPTIONS_KEY = "sp-key-magazine_subscribe";

    /** Counts the saved subscription changes; each screen key remembers the count it has seen. */
    private static int subscriptionVersion;
    private static final Map<Object, Integer> seenVersions = new HashMap<>();

    private DeviceIdProvider() {
    }

    /**
     * Handles a link a web page opens: the app's own mbnews:// links, through the common lib's
     * listener (CommonLibBridge.iaaListener) once the main screen has made it, and links meant for another app. True
     * when the link was handled, so the page must not load it.
     */
    public static boolean handleUrl(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        if (url.startsWith("mbnews://")) {
            return CommonLibBridge.iaaListener != null ? CommonLibBridge.iaaListener.shouldOverrideUrlLoading((Activity) context, null, url)
                    : SchemeHandler.handleScheme(context, url);
        }
        return tryOpenExternal(context, url);
    }

    /**
     * Opens a link outside the app when it is meant for another app: a scheme other than http(s),
     * or a store page. False for a web page, which the app shows itself.
     */
    public static boolean tryOpenExternal(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (web && !url.startsWith("https://play.google.com/store/")) {
            return false;
        }
        return openExternal(context, url);
    }

    /** Hands the link to whichever app views it (a new task when no activity starts it); false when none can. */
    public static boolean openExternal(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dimen(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getDimensionPixel(Context context, int id) {
        return dimen(context, id);
    }

    /** How long ago the time (epoch milliseconds) was, short form: "5 min. ago". */
    public static String formatTimestamp(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    public static String formatTime(Context context, long time) {
        return formatTimestamp(context, time);
    }

    private static List<GetMagazineSourceResponse.MagazineSources> loadSubscriptions() {
        SharedPreferences preferences = AppGlobals.state.preferences;
        List<GetMagazineSourceResponse.MagazineSources> sources = new Gson().fromJson(
                preferences.getString(SUBSCRIPTIONS_KEY, ""), new MagazineSourceListTypeToken().getType());
        return sources != null ? sources : new ArrayList<>();
    }

    public static boolean isSubscribed(GetMagazineSourceResponse.MagazineSources source) {
        for (GetMagazineSourceResponse.MagazineSources saved : loadSubscriptions()) {
            if (saved._id.equals(source._id)) {
                return true;
            }
        }
        return false;
    }

    /** Saves the source into the subscriptions, or takes it out, as its isSubscribe says. */
    public static void saveMagazineSource(GetMagazineSourceResponse.MagazineSources source) {
        if (source == null) {
            return;
        }
        List<GetMagazineSourceResponse.MagazineSources> sources = loadSubscriptions();
        for (int i = sources.size() - 1; i >= 0; i--) {
            if (sources.get(i)._id.equals(source._id)) {
                sources.remove(i);
            }
        }
        if (source.isSubscribe) {
            sources.add(source);
        }
        AppGlobals.state.preferences.edit().putString(SUBSCRIPTIONS_KEY, new Gson().toJson(sources)).apply();
        subscriptionVersion++;
    }

    /** Whether the subscriptions changed since the screen with this key last cleared it. */
    public static boolean hasChanged(Object key) {
        Integer seen = seenVersions.get(key);
        return (seen != null ? seen : 0) != subscriptionVersion;
    }

    public static void clearChanged(Object key) {
        seenVersions.put(key, subscriptionVersion);
    }
}

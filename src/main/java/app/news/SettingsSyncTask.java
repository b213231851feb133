/*
 * Runnable that performs one settings job chosen by its action. Action 0 sends each push-enabled
 * news source's on/off choice to OneSignal as tags, and any other value writes the settings JSON
 * to preferences under "settings".
 */
package app.news;

import android.content.SharedPreferences;
import android.util.Log;

import app.callbacks.GlobalState;
import app.callbacks.AppGlobals;

import com.google.gson.Gson;
import com.drasaren.news.protocal.model.NewsSourceSettings;
import com.onesignal.OneSignal;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsSyncTask implements Runnable {

    public final int action;


    public SettingsSyncTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        GlobalState state = AppGlobals.state;


        switch (this.action) {
            case 0: {
                NewsSourceSettings newsSource = state.appState.homeSettingsState.newsSourceSettings;
                JSONObject tags = new JSONObject();
                SharedPreferences sp = state.preferences;
                String sourceSettingsString = sp.getString("sp-key-news-source-settings-value", "");
                Gson gson = new Gson();
                Type type = new HashMapBooleanTypeToken().getType();
                // Parses the stored map from source id to Boolean; an empty or missing value gives
                // a null map, which the loop checks for before reading it.
                HashMap enabledList = gson.fromJson(sourceSettingsString, type);

                for (NewsSourceSettings.Settings settings : newsSource.getNewsSource()) {
                    // Tag names follow news_source_<id>_disabled, so id abc gives the tag
                    // news_source_abc_disabled.
                    String tag = "news_source_" + settings.getId() + "_disabled";
                    try {
                        if (settings.isPush()) {
                            if (enabledList != null && enabledList.get(settings.getId()) != null) {
                                // A stored true becomes an empty string and false becomes "false";
                                // sources that are not push-enabled, or that have no stored entry,
                                // get no tag.
                                tags.put(tag, ((Boolean)enabledList.get(settings.getId())).booleanValue() ? "" : "false");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.v("debug-push", "send News Source tag to OneSignal, " + tags.toString());
                OneSignal.sendTags(tags);
                return;
            }
            default: {
                SharedPreferences.Editor editor = state.preferences.edit();

                // commit writes synchronously on this thread, and its result is not checked.
                editor.putString("settings", app.news.AppGlobals.settingsJson.toString()).commit();
                return;
            }
        }
    }
}

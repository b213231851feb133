/*
 * Builds the launch sync body from AppGlobals.state and SharedPreferences read at getMap time:
 * base fields, user location, device build info, notification flag, OneSignal player id,
 * subscribed magazines, shared settings, an optional account id and the merge flag. getMap also
 * writes preferences: it caches the player id and, when merge is true, records that a merge was
 * requested. setMerge must therefore run before getMap.
 */
package com.drasaren.news.protocal.request;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;
import app.callbacks.UserProfile;

import app.news.NewsUtils;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.drasaren.news.protocal.model.HomeSettings;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchSyncRequest extends MbNewsRequest {
    /**
     * Sent as-is; when true, each getMap call also stores sp-key-has-merged.
     */
    public boolean merge = false;

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    /**
     * sharedData gets up to three keys: newsSources, pushSettings and tabOrdering. A section is
     * left out when its source preference is missing.
     */
    private void putSharedData(Map<String, Object> requestBody) {
        JSONObject sharedData = new JSONObject();

        JSONArray newsSources = new JSONArray();
        {
            SharedPreferences preferences = AppGlobals.state.preferences;
            // The empty default makes Gson return null, so "newsSources" is omitted until settings
            // are saved.
            String json = preferences.getString("sp-key-news-source-settings-value", "");
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            HashMap newsSourceSettings = new Gson().fromJson(json, type);
            if (newsSourceSettings != null) {
                Set<Map.Entry<String, Boolean>> entries = newsSourceSettings.entrySet();

                for (Map.Entry<String, Boolean> e : entries) {
                    String id = e.getKey();
                    // A stored true means enabled and is sent inverted: {"abc": false} becomes
                    // {"id":"abc","disabled":true}.
                    boolean disabled = !e.getValue();
                    JSONObject newsSourceSetting = new JSONObject();

                    try {
                        newsSourceSetting.put("id", id);
                        newsSourceSetting.put("disabled", disabled);

                        newsSources.put(newsSourceSetting);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    sharedData.put("newsSources", newsSources);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray pushSettings = new JSONArray();
        {
            SharedPreferences preferences = AppGlobals.state.preferences;
            // The "{}" default parses to an empty object, so pushSettings is sent as an empty
            // array when nothing is stored.
            String json = preferences.getString("sp-key-push-settings-value", "{}");
            JsonObject pushSettingObject =
                    new Gson().fromJson(
                            json,
                            JsonObject.class
                    );
            if (pushSettingObject != null) {
                // The do-not-disturb keys are merged into a single entry
                JSONObject noDisturbSetting = new JSONObject();
                // The three do-not-disturb keys fill one shared object and every other key becomes
                // its own entry.
                // {"breaking":true,"no_disturb":true,"no_disturb_from":22,"no_disturb_to":7} gives
                // [{"id":"breaking","disabled":false},{"id":"no_disturb","disabled":false,"from":22,"to":7}].
                for (String key : pushSettingObject.keySet()) {
                    try {
                        if (key.equals("no_disturb")) {
                            noDisturbSetting.put("id", "no_disturb");
                            noDisturbSetting.put("disabled", !pushSettingObject.get(key).getAsBoolean());
                        } else if (key.equals("no_disturb_from")) {
                            noDisturbSetting.put("from", pushSettingObject.get(key).getAsInt());
                        } else if (key.equals("no_disturb_to")) {
                            noDisturbSetting.put("to", pushSettingObject.get(key).getAsInt());
                        } else {
                            JSONObject pushSetting = new JSONObject();

                            pushSetting.put("id", key);
                            pushSetting.put("disabled", !pushSettingObject.get(key).getAsBoolean());

                            pushSettings.put(pushSetting);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // The merged entry is appended after the loop, so it always comes last; without a
                // "no_disturb" key any from or to values are dropped.
                if (pushSettingObject.has("no_disturb")) {
                    pushSettings.put(noDisturbSetting);
                }

                try {
                    sharedData.put("pushSettings", pushSettings);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // "magazines" and "coupons" appear only when their settings carry a vectorId, while "news"
        // is always present, possibly as an empty array.
        JSONObject tabOrdering = new JSONObject();
        {
            JSONArray magazine = new JSONArray();
            {
                JSONObject target = new JSONObject();
                try {
                    target = new JSONObject();

                    JsonObject magazineSettings = null;
                    SharedPreferences preferences = AppGlobals.state.preferences;
                    String json = preferences.getString("sp-key-magazine-settings", "");
                    // An empty preference is skipped. Malformed JSON or a non-object is caught
                    // here and leaves magazineSettings null, so "magazines" is omitted.
                    if (!json.isEmpty()) {
                        try {
                            magazineSettings = JsonParser.parseString(json).getAsJsonObject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // At most one magazine entry is sent; "name" is optional.
                    if (magazineSettings != null && magazineSettings.get("vectorId") != null) {
                        target.put("vectorId", magazineSettings.get("vectorId").getAsString());

                        if (magazineSettings.get("name") != null) {
                            target.put("name", magazineSettings.get("name").getAsString());
                        }

                        magazine.put(target);
                        tabOrdering.put("magazines", magazine);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONArray coupon = new JSONArray();
            {
                JSONObject target = new JSONObject();

                // A null result or one without a vectorId leaves out "coupons".
                JsonObject couponSettings = NewsUtils.getCouponSettings();
                if (couponSettings != null && couponSettings.get("vectorId") != null) {
                    try {
                        target.put("vectorId", couponSettings.get("vectorId").getAsString());

                        if (couponSettings.get("name") != null) {
                            target.put("name", couponSettings.get("name").getAsString());
                        }

                        coupon.put(target);
                        tabOrdering.put("coupons", coupon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            JSONArray news = new JSONArray();
            {
                // Tab list is taken from the current home pages.
                List<HomeSettings.Page> pages = AppGlobals.state.appState.homeSettingsState.pages;
                if (pages != null && pages.size() > 0) {
                    // Each page becomes {vectorId, name}, in list order; a null field is dropped
                    // by org.json's put.
                    for (HomeSettings.Page page : pages) {
                        JSONObject target = new JSONObject();

                        try {
                            target = new JSONObject();

                            target.put("vectorId", page.vectorId);
                            target.put("name", page.name);
                            news.put(target);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            try {
                // "news" is added even when there are no pages.
                tabOrdering.put("news", news);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            sharedData.put("tabOrdering", tabOrdering);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // sharedData is stored as a JSONObject, not a string, so turning it into the wire format
        // is left to whoever sends the map.
        requestBody.put("sharedData", sharedData);
    }

    /**
     * Each stored magazine becomes {_id, title, thumbnail}. With no stored list, "favorites" is
     * omitted; a stored empty list sends an empty array.
     */
    private void putSubscribedMagazines(Map<String, Object> requestBody) {
        JSONArray subscribeArray = new JSONArray();
        {
            SharedPreferences preferences = AppGlobals.state.preferences;
            String json = preferences.getString("sp-key-magazine_subscribe", "");
            Type type = new TypeToken<List<GetMagazineSourceResponse.MagazineSources>>() {
            }.getType();
            List<GetMagazineSourceResponse.MagazineSources> magazines = new Gson().fromJson(json, type);
            if (magazines != null) {
                for (GetMagazineSourceResponse.MagazineSources mag : magazines) {
                    JSONObject magazineSetting = new JSONObject();
                    try {
                        magazineSetting.put("_id", mag._id);
                        magazineSetting.put("title", mag.title);
                        magazineSetting.put("thumbnail", mag.thumbnail);

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    subscribeArray.put(magazineSetting);
                }
                requestBody.put("favorites", subscribeArray);
            }
        }
    }

    @Override
    public Map<String, Object> getMap() {
        GlobalState state = AppGlobals.state;
        UserProfile userProfile = state.appState.profile;

        // The base map comes first so the keys below are added to its common fields.
        Map<String, Object> requestBody = super.getMap();
        // state, appState and profile must be non-null here.
        requestBody.put("userPrefectureCode", userProfile.prefectureCode);
        requestBody.put("userZipCode", userProfile.zipCode);

        requestBody.put("deviceAndroidVersion", Build.VERSION.SDK_INT);
        requestBody.put("deviceBrand", Build.BRAND);
        requestBody.put("deviceManufacturer", Build.MANUFACTURER);
        requestBody.put("deviceModel", Build.MODEL);

        requestBody.put("notificationEnabled", userProfile.notificationEnabled);

        SharedPreferences preferences = state.preferences;
        String playerId = preferences.getString("sp-key-onesignal-player-id", "");
        // A cached player id is sent directly. Otherwise OneSignal's player id is cached and sent
        // when non-empty. When neither is available, "onesignalPlayerId" is omitted.
        if (playerId.isEmpty()) {
            OSDeviceState idStatus = OneSignal.getDeviceState();
            if (idStatus != null) {
                String onesignalUserId = idStatus.getUserId();
                if (onesignalUserId != null &&
                        !onesignalUserId.isEmpty()) {
                    // The id is cached so later calls skip the OneSignal lookup.
                    preferences.edit()
                            .putString("sp-key-onesignal-player-id", onesignalUserId)
                            .apply();
                    requestBody.put("onesignalPlayerId", onesignalUserId);
                }
            }
        } else {
            requestBody.put("onesignalPlayerId", playerId);
        }
        putSubscribedMagazines(requestBody);
        putSharedData(requestBody);
        // An account id is sent only when it is non-empty.
        String accountId = state.appState.accountState.accountId;
        if (accountId != null && !accountId.isEmpty())
            requestBody.put("accountId", state.appState.accountState.accountId);

        requestBody.put("merge", merge);
        // This flag is stored whenever the map is built with merge true, whether or not the
        // request is later sent.
        if (merge) {
            preferences.edit()
                    .putBoolean("sp-key-has-merged", true)
                    .apply();
        }

        return requestBody;
    }
}

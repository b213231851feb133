/*
 * Builds the library update body. The stored subscribed-magazine list gates everything: only when
 * it yields a non-empty string are favorites, shared settings and the optional account id with
 * sync added. Otherwise just the base fields are sent. putSharedData collects news source, push
 * and tab ordering settings from preferences and AppGlobals.state at call time.
 */
package com.drasaren.news.protocal.request;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.news.NewsUtils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.drasaren.news.protocal.model.HomeSettings;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserLibraryRequest extends MbNewsRequest {
    /**
     * sharedData gets up to three keys: newsSources, pushSettings and tabOrdering. A section is
     * skipped when its source is missing.
     */
    private void putSharedData(Map<String, Object> requestBody) {
        JSONObject sharedData = new JSONObject();

        JSONArray newsSources = new JSONArray();
        {
            SharedPreferences preferences = AppGlobals.state.preferences;
            // An empty preference makes Gson return null, so "newsSources" is omitted.
            String json = preferences.getString("sp-key-news-source-settings-value", "");
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            HashMap newsSourceSettings = new Gson().fromJson(json, type);
            if (newsSourceSettings != null) {
                Set<Map.Entry<String, Boolean>> entries = newsSourceSettings.entrySet();

                for (Map.Entry<String, Boolean> e : entries) {
                    String id = e.getKey();
                    // Stored true means enabled and is sent inverted: {"abc": true} becomes
                    // {"id":"abc","disabled":false}.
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
            // The "{}" default yields an empty object, so an empty pushSettings array is still
            // sent.
            String json = preferences.getString("sp-key-push-settings-value", "{}");
            JsonObject pushSettingObject =
                    new Gson().fromJson(
                            json,
                            JsonObject.class
                    );
            if (pushSettingObject != null) {
                // The do-not-disturb keys are merged into a single entry
                JSONObject noDisturbSetting = new JSONObject();
                // no_disturb, no_disturb_from and no_disturb_to fill one object: true, 22 and 7
                // give {"id":"no_disturb","disabled":false,"from":22,"to":7}. Each other key
                // becomes its own {id, disabled} entry.
                for(String key : pushSettingObject.keySet()){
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
                    } catch (JSONException ex){
                        ex.printStackTrace();
                    }
                }
                // The merged entry is added last, and only when "no_disturb" exists; from and to
                // alone are dropped.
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

        JSONObject tabOrdering = new JSONObject();
        {
            JSONArray magazine = new JSONArray();
            {
                JSONObject target = new JSONObject();
                try {
                    target = new JSONObject();

                    // An empty preference parses to null, and "magazines" is then omitted.
                    JsonObject magazineSettings = new Gson().fromJson(
                            AppGlobals.state.preferences.getString("sp-key-magazine-settings", ""), JsonObject.class);
                    // At most one magazine entry; "name" is optional.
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

                // "coupons" is added only when the settings exist and carry a vectorId.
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

            JSONArray home = new JSONArray();
            {
                // Pages come from global home settings at call time.
                List<HomeSettings.Page> pages = AppGlobals.state.appState.homeSettingsState.pages;
                if (pages != null && pages.size() > 0) {
                    for (HomeSettings.Page page : pages) {
                        JSONObject target = new JSONObject();

                        try {
                            target = new JSONObject();

                            target.put("vectorId", page.vectorId);
                            target.put("name", page.name);
                            // Only default pages get the flag; other pages leave "isDefaultPage"
                            // out instead of sending false.
                            if(page.isDefaultPage){
                                target.put("isDefaultPage", true);
                            }
                            home.put(target);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            try {
                // "home" is always present, as an empty array when there are no pages.
                tabOrdering.put("home", home);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            sharedData.put("tabOrdering", tabOrdering);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBody.put("sharedData", sharedData);
    }

    /**
     * Returns the stored subscriptions as JSON text holding only ids: ids "a" and "b" give
     * [{"_id":"a"},{"_id":"b"}]. A stored empty list gives "[]", which still counts as non-empty
     * in getMap.
     */
    private String getSubscribedMagazine() {
        String subscribeObject = "";
        // Any exception lands in the empty catch and leaves "", since subscribeObject is set only
        // after the loop.
        try {
            JSONArray subscribeArray = new JSONArray();
            {
                SharedPreferences preferences = AppGlobals.state.preferences;
                String json = preferences.getString("sp-key-magazine_subscribe", "");
                Type type = new TypeToken<List<GetMagazineSourceResponse.MagazineSources>>() {
                }.getType();
                List<GetMagazineSourceResponse.MagazineSources> magazines = new Gson().fromJson(json, type);
                // An empty or missing preference parses to null and gives "", which makes getMap
                // skip every optional field.
                if (magazines == null)
                    return "";
                for (GetMagazineSourceResponse.MagazineSources mag : magazines) {
                    JSONObject magazineSetting = new JSONObject();
                    try {
                        magazineSetting.put("_id", mag._id);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    subscribeArray.put(magazineSetting);
                }
                subscribeObject = subscribeArray.toString();
            }
        } catch (Exception e) {

        }
        return subscribeObject;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> requestBody = super.getMap();

        // The preference is parsed twice, once for the check and once for the value.
        if (!getSubscribedMagazine().isEmpty()) {
            // "favorites" goes out as a string of JSON text, not as a JSONArray.
            requestBody.put("favorites", getSubscribedMagazine());
            putSharedData(requestBody);
            GlobalState state = AppGlobals.state;
            String accountId = state.appState.accountState.accountId;
            if (accountId != null && !accountId.isEmpty()) {
                requestBody.put("accountId", state.appState.accountState.accountId);
                // "sync" is sent only together with a non-empty account id.
                requestBody.put("sync", true);
            }
        }

        return requestBody;
    }
}

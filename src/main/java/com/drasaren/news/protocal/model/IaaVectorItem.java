/*
 * In-app item model with a title, an image URL and an action URL, each returned as "" when null or
 * empty. A click logs a "clickItem" event carrying the type "iaa", the current home tab and page,
 * and the action URL.
 */
package com.drasaren.news.protocal.model;

import app.callbacks.AppGlobals;

import app.news.NewsUtils;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

public class IaaVectorItem extends VectorItem {
    private String title;
    private String imageURL;
    private String actionURL;

    public String getActionURL() {
        if (actionURL == null || actionURL.isEmpty()) {
            return "";
        } else {
            return actionURL;
        }
    }

    public String getImageURL() {
        if (imageURL == null || imageURL.isEmpty()) {
            return "";
        } else {
            return imageURL;
        }
    }

    public String getTitle() {
        if (title == null || title.isEmpty()) {
            return "";
        } else {
            return title;
        }
    }

    /**
     * Because the URL comes from getActionURL, an item without an action URL logs an empty string
     * rather than null.
     */
    public void logClickItem(Context context) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", "iaa");
        map.put("tab", AppGlobals.state.appState.homeSettingsState.tab);
        map.put("tabPage", AppGlobals.state.appState.homeSettingsState.tabPage);
        map.put("url", getActionURL());
        NewsUtils.logAnalyticsEvent(context, "clickItem", map);
    }
}

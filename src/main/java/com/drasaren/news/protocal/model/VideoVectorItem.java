/*
 * A media item for video that adds a source field with a null-safe getter, and logs a "clickItem"
 * analytics event with type "video", the home tab state and the item's ref.
 */
package com.drasaren.news.protocal.model;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.news.NewsUtils;

import android.content.Context;
import android.util.ArrayMap;

public class VideoVectorItem extends MediaVectorItem {
    private String source;

    public String getSource() {
        return source != null && !source.isEmpty() ? source : "";
    }

    @Override
    public void logClickItem(Context context) {
        // Logs "clickItem" with the home tab and tab page read at click time.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "video");
        GlobalState state = AppGlobals.state;
        params.put("tab", state.appState.homeSettingsState.tab);
        params.put("tabPage", state.appState.homeSettingsState.tabPage);
        // getRef gives "" when there is no ref, so "url" is never null in the event.
        params.put("url", getRef());

        NewsUtils.logAnalyticsEvent(context, "clickItem", params);
    }
}

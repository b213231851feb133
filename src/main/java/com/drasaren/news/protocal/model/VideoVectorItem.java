package com.drasaren.news.protocal.model;

import app.callbacks.AppGlobals;
import app.callbacks.AppState;
import app.callbacks.AppState2;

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
        // Logs "clickItem" with the home tab and tab page read at click time. state.data must be
        // an AppState2, or the cast throws.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "video");
        AppState state = AppGlobals.state;
        params.put("tab", ((AppState2) state.data).homeSettingsState.tab);
        params.put("tabPage", ((AppState2) state.data).homeSettingsState.tabPage);
        params.put("url", getRef());

        NewsUtils.logAnalyticsEvent(context, "clickItem", params);
    }
}

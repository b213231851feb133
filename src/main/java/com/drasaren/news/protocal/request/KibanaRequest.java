package com.drasaren.news.protocal.request;

import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event for the log (999); params already carry the app's and the user's identity.
 */
public class KibanaRequest extends MbNewsRequest {
    public String event;
    public Map<String, Object> params;

    public KibanaRequest(String event, Map<String, Object> params) {
        this.event = event;
        // A copy: the feed cards clear their map right after logging it, before the request is sent.
        this.params = new HashMap<>(params);
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new ArrayMap<>();
        map.putAll(params);
        map.put("event", event);
        return map;
    }
}

package com.drasaren.news.protocal.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article the user has seen, kept in the seen-items history (mb-news-seenItemList.json) and
 * sent with feed requests so that the server can leave it out.
 */
public class SeenItem {
    /** The article's URL, which is its id. */
    public String ref;
    /** When it was seen, seconds since the epoch. */
    public long time;

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("ref", ref);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

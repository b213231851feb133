package com.drasaren.news.protocal.model;

/**
 * A news source the user can get pushes from (NewsSourceConstants.NEWS_SOURCES): its id, which
 * keys its push setting and tags, its name and its icon.
 */
public class NewsPreference {
    public final String id;
    public final String title;
    public final String iconUrl;

    public NewsPreference(String id, String title, String iconUrl) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
    }
}

package com.drasaren.news.protocal.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The news sources the user can switch on and off in the settings, each with whether its pushes can be
 * switched too.
 */
public class NewsSourceSettings {

    public List<Settings> newsSource = new ArrayList<>();

    public List<Settings> getNewsSource() {
        return newsSource;
    }

    public static class Settings {
        public String id;
        public String title;
        /** Its pushes follow the switch (sent to OneSignal as the tag news_source_<id>_disabled). */
        public boolean push;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isPush() {
            return push;
        }
    }
}

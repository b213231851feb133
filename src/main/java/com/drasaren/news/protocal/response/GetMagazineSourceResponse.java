package com.drasaren.news.protocal.response;

import java.util.List;

/**
 * The magazine sources (14).
 */
public class GetMagazineSourceResponse extends MbNewsResponse {
    public Sources GetMagazineSources;

    public static class Sources {
        public List<MagazineSources> items;
    }

    public static class MagazineSources {
        public String _id;
        public String title;
        public String ref;
        public String thumbnail;
        /** How many items the source holds (sources built from channel items). */
        public int itemCount;
        /** Kept by the app from its saved subscriptions, not sent by the server. */
        public boolean isSubscribe;
    }
}

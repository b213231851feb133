package com.drasaren.news.protocal.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The home tabs the server sets (client settings "home"): campaign pages, shown first, and the news pages.
 */
public class HomeSettings {
    public List<Page> pages;
    public List<Page> campaignPages;

    public static class Page {
        public String vectorId;
        public String name;
        /** The page the home screen opens on. */
        public boolean isDefaultPage;
        /** A page the server has just added, shown with a "new" badge on its tab. */
        public boolean newAdded;
    }

    /**
     * Whether shown (campaign pages, then news pages) are these pages, in this order, with the same names.
     */
    public boolean isIdentical(ArrayList<Page> shown) {
        List<Page> all = new ArrayList<>();
        if (campaignPages != null) all.addAll(campaignPages);
        if (pages != null) all.addAll(pages);
        if (all.size() != shown.size()) return false;
        for (int i = 0; i < all.size(); i++) {
            if (!Objects.equals(all.get(i).vectorId, shown.get(i).vectorId) || !Objects.equals(all.get(i).name, shown.get(i).name)) {
                return false;
            }
        }
        return true;
    }
}

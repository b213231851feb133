package com.drasaren.news.protocal.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the feed items; "type" names the kind (divider, video, channel, carousel, iaa, grid, ad, card), and
 * VectorItemDeserializer parses each into its class.
 */
public class VectorItem {
    private String type;
    private List<String> contentTags;
    /** The tab page that shows the item, set by the adapters, not parsed. */
    private transient TabPage tabPage;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getContentTags() {
        return contentTags != null ? contentTags : new ArrayList<>();
    }

    public TabPage getTabPage() {
        return tabPage;
    }

    public void setTabPage(TabPage tabPage) {
        this.tabPage = tabPage;
    }

    /** Whether the item has what it needs to be shown; the kinds add their own fields. */
    public Boolean isBasicInfoComplete() {
        return true;
    }
}

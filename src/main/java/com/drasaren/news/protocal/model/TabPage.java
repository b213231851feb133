package com.drasaren.news.protocal.model;

/**
 * The page a feed item is shown in: where it was opened from and its vector.
 */
public class TabPage {
    public final String fromTag;
    public final String vectorId;

    public TabPage(String fromTag, String vectorId) {
        this.fromTag = fromTag;
        this.vectorId = vectorId;
    }
}

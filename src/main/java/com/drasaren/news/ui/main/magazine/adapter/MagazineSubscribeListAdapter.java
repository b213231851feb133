package com.drasaren.news.ui.main.magazine.adapter;

/**
 * The subscribed magazine sources of the sources dialog's second tab. Its key names the subscriptions it lists,
 * for DeviceIdProvider.hasChanged / clearChanged.
 */
public class MagazineSubscribeListAdapter extends MagazineSourceListAdapter {
    public String getKey() {
        return "sp-key-magazine_subscribe";
    }
}

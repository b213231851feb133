package com.drasaren.news.ui.main;

/**
 * Rebuilds the home tabs after the home pages changed (HomeFragment posts it on PagesChangedEvent, with kind 0);
 * LoadPagesRunnable then focuses the default page.
 */
public final class HomeRefreshRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int kind;

    public HomeRefreshRunnable(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The adapter is made with the view; a change that comes earlier is read when the view is made.
        if (fragment.tabPageAdapter != null) {
            fragment.tabPageAdapter.loadPages();
        }
    }
}

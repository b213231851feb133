package com.drasaren.news.ui.main;

/**
 * Posted after the home page opens the push center (kind 1): hides the home page's unread-push badge.
 */
public final class HomePushCenterRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int kind;

    public HomePushCenterRunnable(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.badgeDrawable != null) {
            fragment.badgeDrawable.setVisible(false);
        }
    }
}

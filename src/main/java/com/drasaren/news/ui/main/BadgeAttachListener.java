/*
 * Runs once after a header view's first global layout pass, then attaches the fragment's badge to
 * the anchor and refreshes its count. Once layout has run, the anchor has its final bounds, and
 * the badge is placed from them.
 */
package com.drasaren.news.ui.main;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.badge.BadgeUtils;
import com.drasaren.news.R;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;

/**
 * kind 0 attaches HomeFragment's badgeDrawable; any other kind attaches VectorFragment's
 * pushCenterBadge. Both are anchored at R.id.badgeAnchor inside rootView.
 */
public final class BadgeAttachListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Chooses which fragment type and badge field are used, as described on the class.
     */
    public final int kind;
    public final MbNewsBaseFragment fragment;
    public final View headerView;
    public final View rootView;

    public BadgeAttachListener(MbNewsBaseFragment fragment, View headerView, View rootView, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.headerView = headerView;
        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0: {
                // The listener removes itself before doing any work, because global layout fires
                // on every layout pass and would otherwise attach the badge again each time.
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                HomeFragment homeFragment = (HomeFragment)fragment;
                BadgeUtils.attachBadgeDrawable(homeFragment.badgeDrawable, rootView.findViewById(R.id.badgeAnchor));
                // The count is set only after attaching, so the update goes to a badge that
                // already has an anchor.
                homeFragment.updateBadgeCount();
                break;
            }
            default: {
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                VectorFragment vectorFragment = (VectorFragment)fragment;
                BadgeUtils.attachBadgeDrawable(vectorFragment.pushCenterBadge, rootView.findViewById(R.id.badgeAnchor));
                vectorFragment.updateBadgeCount();
                break;
            }
        }
    }
}

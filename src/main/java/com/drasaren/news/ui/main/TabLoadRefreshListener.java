/*
 * Links a fragment to adapter loading and to swipe-to-refresh. TabPageAdapter holds it as
 * loadListener so LoadPagesRunnable can reach the HomeFragment. As a refresh listener, it calls
 * VectorFragment.refresh. OnLoadListener declares no methods, so it only marks the type.
 */
package com.drasaren.news.ui.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasaren.news.ui.classes.MbNewsBaseFragment;

public final class TabLoadRefreshListener implements TabPageAdapter.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    public final MbNewsBaseFragment fragment;

    public TabLoadRefreshListener(MbNewsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // When used for refresh, the stored fragment must be a VectorFragment, or this cast
        // throws.
        VectorFragment vectorFragment = ((VectorFragment)fragment);
        vectorFragment.refresh();
    }
}

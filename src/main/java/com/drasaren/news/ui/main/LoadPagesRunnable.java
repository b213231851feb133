/*
 * Performs a delayed step after a page load (kind 0), or hides a VectorFragment's push badge (any
 * other kind). For kind 0 it puts badges on the tabs of newly added pages. It then resets the
 * pager's adapter and focuses the default page unless a restore index is pending. Finally it sets
 * the global pagesLoaded flag and posts NewsTabPageOnShowEvent, which HomeFragment uses to log its
 * first impression.
 */
package com.drasaren.news.ui.main;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.protocal.model.HomeSettings;

import app.events.NewsTabPageOnShowEvent;

import org.greenrobot.eventbus.EventBus;

public final class LoadPagesRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LoadPagesRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TabPageAdapter adapter = (TabPageAdapter)this.target;
                // Tab i is matched to page i by index; getTabAt returns null past the tab count,
                // and such pages are skipped.
                if (adapter.tabLayout != null) {
                    for (int i = 0; i < adapter.pages.size(); i++) {
                        HomeSettings.Page page = adapter.pages.get(i);
                        TabLayout.Tab tab = adapter.tabLayout.getTabAt(i);
                        if ((tab != null) && page.newAdded) {
                            tab.getOrCreateBadge();
                        }
                    }
                }

                // The rest runs only once HomeFragment has set loadListener; without it,
                // pagesLoaded is never set here and the first impression is not triggered.
                if (adapter.loadListener != null) {
                    HomeFragment fragment = (HomeFragment)adapter.loadListener.fragment;
                    if (fragment.pageRestoreIndex == -1) {
                        fragment.viewPager.setAdapter(fragment.tabPageAdapter);
                        fragment.focusDefaultPage();
                    } else {
                        fragment.pageRestoreIndex = -1;
                    }
                    Log.v("dev_debug", "HomeFragment loadPages finished " + fragment.tabPageAdapter.defaultPageIndex);

                    // Set before the event is posted, so onStart calls that come later log
                    // directly.
                    MbNewsApplication.pagesLoaded = true;
                    EventBus.getDefault().post(new NewsTabPageOnShowEvent());
                }
                break;
            }
            default: {
                VectorFragment fragment = (VectorFragment)this.target;
                // Any kind other than 0 treats target as a VectorFragment.
                fragment.pushCenterBadge.setVisible(false);
                break;
            }
        }
    }
}

/*
 * Passes ViewPager page selections to HomeFragment: the selected tab's title is logged as an
 * impression, and any badge on that tab, such as those LoadPagesRunnable puts on newly added
 * pages, is removed. Scroll callbacks are ignored.
 */
package com.drasaren.news.ui.main;

import androidx.viewpager.widget.ViewPager;

public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeFragment homeFragment;

    public HomePageChangeListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        homeFragment.logPageImpression(homeFragment.tabPageAdapter.getPageTitle(position).toString());

        if (homeFragment.tabLayout.getTabAt(position) != null)
            homeFragment.tabLayout.getTabAt(position).removeBadge();
    }
}

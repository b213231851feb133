/*
 * Feeds a ViewPager with views that each intro page builds itself, so the adapter adds and removes
 * existing views instead of inflating new ones. instantiateItem returns the page's view as its
 * key, which is why isViewFromObject compares by identity. pages must be set before the pager asks
 * for a count.
 */
package com.drasaren.news.ui.onboarding;

import onboarding.IntroPage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class IntroPageAdapter extends PagerAdapter {
    public ArrayList<IntroPage> pages;

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup collection, int position, Object view) {
        // Page views are expected to be RelativeLayouts; any other view type fails this cast.
        collection.removeView((RelativeLayout) view);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        return pages.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup collection, int position) {
        View pageView = pages.get(position).view;
        collection.addView(pageView);
        return pageView;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Builds the home ViewPager's pages from the global home settings, each backed by a new
 * VectorFragment. Campaign pages come first, then the user's chosen pages, or the settings' own
 * pages when none are chosen. pages and fragments are parallel lists that share an index, and
 * defaultPageIndex records the last page flagged as default. After a rebuild it notifies the pager
 * and schedules LoadPagesRunnable one second later.
 */
package com.drasaren.news.ui.main;

import app.callbacks.AppGlobals;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.drasaren.news.protocal.model.HomeSettings;

import java.util.ArrayList;
import java.util.List;

public class TabPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Assigned by HomeFragment after construction and null until then; LoadPagesRunnable checks it
     * before touching the fragment.
     */
    public TabLoadRefreshListener loadListener;
    public final ArrayList<HomeSettings.Page> pages = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stays -1 until a page flagged isDefaultPage is added; loadPages does not reset it before a
     * rebuild.
     */
    public int defaultPageIndex = -1;
    public final TabLayout tabLayout;

    public TabPageAdapter(@NonNull FragmentManager fm, @NonNull TabLayout tabLayout) {
        super(fm);
        this.tabLayout = tabLayout;

        loadPages();
    }

    /**
     * Out-of-range positions yield "" instead of throwing.
     */
    public final String getVectorId(int position) {
        if (position < pages.size() && position >= 0)
            return pages.get(position).vectorId;
        else
            return "";
    }

    public final void loadPages() {
        HomeSettings homeSettings = AppGlobals.state.appState.homeSettingsState.homeSettings;
        // Without settings nothing is built: getCount stays 0, no LoadPagesRunnable is posted, and
        // pagesLoaded is not set.
        if (homeSettings == null) {
            Log.v("debug-client-settings", "home settings is null, do nothing");
            return;
        }

        // When the loaded flag is true, the pages are rebuilt in any case. When it is false, they
        // are rebuilt only if the settings differ from the current pages. The flag is cleared
        // below, so the next call compares instead.
        Boolean hasDiff = AppGlobals.state.appState.homeSettingsState.loaded;

        for (HomeSettings.Page page : homeSettings.pages) {
            Log.v("debug-client-settings", "home settings page " + page.name);
        }

        if (!hasDiff) {
            if (homeSettings.isIdentical(pages)) {
                Log.v("debug-client-settings", "home settings is identical, do nothing");
                return;
            }
        }

        AppGlobals.state.appState.homeSettingsState.loaded = false;
        Log.v("debug-client-settings", "load home pages ");
        pages.clear();
        fragments.clear();

        // Campaigns
        if (homeSettings.campaignPages != null && homeSettings.campaignPages.size() > 0) {
            for (HomeSettings.Page page : homeSettings.campaignPages) {
                pages.add(page);
                VectorFragment vectorFragment = VectorFragment.newInstance("vector", page.vectorId);
                vectorFragment.layoutMode = 2;
                vectorFragment.setTitle(page.name);
                fragments.add(vectorFragment);
                if (page.isDefaultPage)
                    defaultPageIndex = fragments.size() - 1;
            }
        }

        // normal Page
        List<HomeSettings.Page> pages = AppGlobals.state.appState.homeSettingsState.pages;
        if (pages == null || pages.size() == 0)
            pages = homeSettings.pages;
        if (pages != null && pages.size() > 0) {
            for (HomeSettings.Page page : pages) {
                this.pages.add(page);
                VectorFragment vectorFragment = VectorFragment.newInstance("vector", page.vectorId);
                vectorFragment.layoutMode = 2;
                vectorFragment.setTitle(page.name);
                fragments.add(vectorFragment);
                if (page.isDefaultPage)
                    defaultPageIndex = fragments.size() - 1;
            }
        }

        Log.v("dev_debug", "load home pages pageFocusId " + defaultPageIndex);

        // The pager then calls getItemPosition for the fragments it shows; the old fragments are
        // no longer in fragments and are dropped.
        notifyDataSetChanged();

        Handler handler = new Handler();
        // new Handler() uses the calling thread's looper, so loadPages needs a thread with a
        // Looper; the call from HomeFragment.onCreateView runs on the main thread.
        handler.postDelayed(new LoadPagesRunnable(this, 0), 1000);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public final Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    /**
     * A page rebuilt by loadPages is a new fragment, so the pager drops the old one it shows there.
     */
    @Override
    public final int getItemPosition(@NonNull Object object) {
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Nullable
    @Override
    public final CharSequence getPageTitle(int pos) {
        // Out-of-range positions get the placeholder "position:n", which matches no real page
        // name.
        if (pos < pages.size() && pos >= 0)
            return pages.get(pos).name;
        else
            return "position:" + pos;
    }

    public interface OnLoadListener {
    }
}

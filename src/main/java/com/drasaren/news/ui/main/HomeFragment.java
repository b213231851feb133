/*
 * Hosts the home screen: a collapsing app bar, a tab strip bound to a ViewPager of TabPageAdapter
 * pages, a message button with a badge, and a search entry. Apart from wiring listeners, its main
 * job is to log "pageImpression" analytics for the tab page being shown. Impressions come from
 * page selection, from becoming shown or started, from the pages-loaded event and from next-page
 * requests. The pageIndexes map and the last key and time decide which page index is sent and drop
 * repeats. The @Subscribe handlers receive their events on the main thread.
 */
package com.drasaren.news.ui.main;

import app.callbacks.AppGlobals;
import app.events.HomeRefreshEvent;
import app.events.NewsTabPageOnShowEvent;
import app.events.PagesChangedEvent;
import app.events.VectorPageRequestNextEvent;
import app.listeners.ActionClickListener;
import app.highlight.ClickListener;
import app.news.NewsUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends MbNewsBaseFragment {
    public AppBarLayout appBarLayout2;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPageAdapter tabPageAdapter;
    /**
     * Set once the default tab has been focused in onViewCreated, so a later view creation on the
     * same instance does not move back to the default tab.
     */
    public Boolean focusApplied = false;

    /**
     * -1 means nothing is pending; LoadPagesRunnable focuses the default page only while this is
     * -1, and otherwise resets it to -1.
     */
    public int pageRestoreIndex = -1;
    /**
     * Maps a tab page title to the last page index reported for it, kept as text; a title with no
     * entry counts as page "1".
     */
    public final HashMap<String, String> pageIndexes = new HashMap<>();
    /**
     * Key of the last impression sent, formed as title + index, such as "Top" and "2" giving
     * "Top2"; together with lastImpressionTime it suppresses repeats.
     */
    public String lastImpressionKey = "";
    public Long lastImpressionTime = 0L;

    @NonNull
    @Override
    public final String getPageType() {
        return "home";
    }

    /**
     * Logs only for the tab currently shown, and first stores it as the current tabPage in global
     * state. It then sends the event unless the same key went out less than 3000 ms ago. Example:
     * "Top" page 1 is sent at t=10000; the same key at t=11500 is dropped, at t=13200 it is sent,
     * and "Top" page 2 is sent at once.
     */
    public final void logPageImpression(@NonNull String tabPageTitle) {
        String pageIndex = pageIndexes.get(tabPageTitle);
        if (pageIndex == null)
            pageIndex = "1";

        Log.v("dev_debug", "logPageImpression tabPageTitle " + tabPageTitle + "/" + pageIndex + "/" + viewPager.getCurrentItem());
        // getPageTitle returns "position:n" for an out-of-range position, so an empty adapter
        // never matches a real title and the call returns early.
        if (tabPageAdapter.getPageTitle(viewPager.getCurrentItem()).equals(tabPageTitle)) {
            AppGlobals.state.appState.homeSettingsState.tabPage = tabPageTitle;
        } else {
            Log.v("dev_debug", "logPageImpression PageTitle not match " + tabPageAdapter.getPageTitle(viewPager.getCurrentItem()) + "/" + tabPageTitle);
            return;
        }

        Long now = System.currentTimeMillis();
        // lastImpressionTime starts at 0, so the first call is never treated as recent.
        Boolean recentlyLogged = (now - lastImpressionTime) < 3000;
        if (!lastImpressionKey.equals(tabPageTitle + pageIndex) || !recentlyLogged) {
            lastImpressionTime = now;
            lastImpressionKey = tabPageTitle + pageIndex;

            Log.v("dev_debug", "logPageImpression send log ");

            ArrayMap<String, String> log = new ArrayMap<>();
            log.put("page", "tabPage");
            log.put("tab", AppGlobals.state.appState.homeSettingsState.tab);
            log.put("tabPage", AppGlobals.state.appState.homeSettingsState.tabPage);
            log.put("pageIndex", pageIndex);
            NewsUtils.logAnalyticsEvent(getContext(), "pageImpression", log);
        }
    }

    /**
     * Does nothing before the view and adapter exist, or when the pager already shows the default
     * page.
     */
    public final void focusDefaultPage() {
        if (viewPager != null && tabPageAdapter != null) {
            if (viewPager.getCurrentItem() == tabPageAdapter.defaultPageIndex)
                return;
            Log.v("dev_debug", "HomeFragment setPageDefaultFocus tabPageTitle " + viewPager.getCurrentItem() + "/" + tabPageAdapter.defaultPageIndex);
            viewPager.setCurrentItem(tabPageAdapter.defaultPageIndex);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("debug-lifecycle", "HomeFragment.onCreate");
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // App Bar
        appBarLayout2 = rootView.findViewById(R.id.appBarLayout2);
        // Kind 0 selects the HomeFragment branch of AppBarOffsetListener.
        appBarLayout2.addOnOffsetChangedListener(new AppBarOffsetListener(this, 0));

        // View Pager
        viewPager = rootView.findViewById(R.id.tab_pager);
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));

        // Tab Layout
        tabLayout = rootView.findViewById(R.id.tabLayout);
        // The TabLayout is bound first, so it builds its tabs from the adapter's titles once the
        // adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        // The adapter loads pages in its constructor, so defaultPageIndex is already known by
        // onViewCreated. Until they have loaded, this screen's first impression waits for them.
        MbNewsApplication.pagesLoaded = false;
        // The constructor calls loadPages, which posts LoadPagesRunnable one second later.
        // loadListener is assigned just after, in time for that runnable, which does its fragment
        // work only when the listener is set.
        tabPageAdapter = new TabPageAdapter(getChildFragmentManager(), tabLayout);
        viewPager.setAdapter(tabPageAdapter);
        tabPageAdapter.loadListener = new TabLoadRefreshListener(this);

        // Created here but attached only after layout by BadgeAttachListener kind 0, which also
        // sets its count.
        badgeDrawable = BadgeDrawable.create(getContext());
        View messageButton = rootView.findViewById(R.id.messageButton);
        messageButton.setOnClickListener(new ActionClickListener(11, this, messageButton));

        messageButton.getViewTreeObserver().addOnGlobalLayoutListener(new BadgeAttachListener(this, messageButton, rootView, 0));
        rootView.findViewById(R.id.searchLayout).setOnClickListener(new ClickListener(9));

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.v("debug-lifecycle", "HomeFragment.onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRefreshEvent event) {
        updateBadgeCount();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When shown again, logs the current tab and expands the app bar without animation, which
        // returns the offset to 0 and lets AppBarOffsetListener restore the normal style.
        if (!hidden) {
            int currentPosition = viewPager.getCurrentItem();
            logPageImpression(tabPageAdapter.getPageTitle(currentPosition).toString());
            appBarLayout2.setExpanded(true, false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.v("debug-lifecycle", "HomeFragment.onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.v("debug-lifecycle", "HomeFragment.onResume");
        updateBadgeCount();
        // Applies the style last recorded by AppBarOffsetListener again, so the status bar matches
        // the app bar when the fragment resumes.
        changeCollapsedStyleStatusBar(collapsedStyle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.v("debug-lifecycle", "HomeFragment.onStart");

        // A hidden fragment does not log here. It logs later from onHiddenChanged when shown. Before the pages have
        // loaded, the first impression waits for NewsTabPageOnShowEvent.
        if (!this.isHidden() && MbNewsApplication.pagesLoaded) {
            int currentPosition = viewPager.getCurrentItem();
            logPageImpression(tabPageAdapter.getPageTitle(currentPosition).toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewsTabPageOnShowEvent event) {
        // The pages have loaded (LoadPagesRunnable): the page that shows is logged under its own name.
        if (!this.isHidden()) {
            logPageImpression(tabPageAdapter.getPageTitle(viewPager.getCurrentItem()).toString());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.v("debug-lifecycle", "HomeFragment.onStop");
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs at most once per fragment instance, and only when the adapter found a page flagged
        // as default.
        if (!focusApplied) {
            if (tabPageAdapter.defaultPageIndex != -1) {
                Log.v("dev_debug", "HomeFragment set pageFocus " + tabPageAdapter.defaultPageIndex);
                focusDefaultPage();
                focusApplied = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PagesChangedEvent event) {
        Log.v("dev_debug", "TabPreferencesUpdateEvent reciver");
        // The handler already runs on the main thread, so posting to the main looper defers
        // HomeRefreshRunnable until the current event dispatch is done.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new HomeRefreshRunnable(this, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VectorPageRequestNextEvent event) {
        Log.v("dev_debug", "VectorPageRequestNextEvent receiver: " + event.title);
        // Only positive indexes count. For title "Top" and pageIndex 2, the map gets "Top" -> "2"
        // and the key "Top2" is sent, even if "Top1" was logged a second earlier.
        if (event.pageIndex > 0) {
            pageIndexes.put(event.title, String.valueOf(event.pageIndex));
            Log.v("dev_debug", "VectorPageRequestNextEvent update");
            logPageImpression(event.title);
        }
    }
}

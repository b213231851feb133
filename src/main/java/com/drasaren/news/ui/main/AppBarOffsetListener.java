/*
 * Switches the owning fragment's status bar between its normal and collapsed styles as the app bar
 * scrolls. The kind chosen at construction decides what the stored base fragment is cast to: 0 for
 * HomeFragment, 1 for SettingsFragment, and any other value for VectorFragment. Every branch
 * changes the style only at the two ends of the scroll range. Each branch also keeps the
 * fragment's collapsedStyle field in step, so the style can be applied again later, as
 * HomeFragment.onResume does.
 */
package com.drasaren.news.ui.main;

import app.news.TextBinder;

import android.util.Log;

import com.google.android.material.appbar.AppBarLayout;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Selects the branch in onOffsetChanged; it must match the runtime type of fragment, or the
     * cast there throws ClassCastException.
     */
    public final int kind;
    public final MbNewsBaseFragment fragment;

    public AppBarOffsetListener(MbNewsBaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout view, int offset) {
        // The offset is 0 when the bar is fully expanded and goes negative as it scrolls up, so
        // the checks use Math.abs. Offsets between the ends leave the style as it was: with a
        // total scroll range of 200, an offset of -120 changes nothing, -200 collapses and 0
        // restores.
        switch (kind) {
            case 0:
                HomeFragment homeFragment = (HomeFragment)fragment;
                Log.v("debug-lifecycle", "HomeFragment AppBarLayout ChangeListener " + homeFragment.getParentFragmentManager().getBackStackEntryCount());
                // The home branch acts only while the parent fragment manager's back stack is
                // empty.
                if (homeFragment.getParentFragmentManager().getBackStackEntryCount() <= 0) {
                    if (offset == 0) { // want to normal
                        homeFragment.changeCollapsedStyleStatusBar(false);
                        homeFragment.collapsedStyle = false;
                    } else if (Math.abs(offset) >= view.getTotalScrollRange()) { // want to collapsed
                        homeFragment.changeCollapsedStyleStatusBar(true);
                        homeFragment.collapsedStyle = true;
                    }
                }
                break;
            case 1:
                SettingsFragment settingsFragment = (SettingsFragment)fragment;
                // Unlike home, the settings and vector branches do nothing on tablets, and they
                // read the back stack of the activity's support fragment manager instead of the
                // parent manager.
                if (!TextBinder.isTablet(settingsFragment.requireContext()) && settingsFragment.getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                    if (offset == 0) { // want to normal
                        settingsFragment.changeCollapsedStyleStatusBar(false);
                        settingsFragment.collapsedStyle = false;
                    } else if (Math.abs(offset) >= view.getTotalScrollRange()) { // want to collapsed
                        settingsFragment.changeCollapsedStyleStatusBar(true);
                        settingsFragment.collapsedStyle = true;
                    }
                }
                break;
            default:
                // Any kind other than 0 or 1 lands here, so the fragment must be a VectorFragment.
                VectorFragment vectorFragment = (VectorFragment)fragment;
                Log.v("dev_debug", "VectorFragment appBarLayout OnOffsetChanged");
                if (!TextBinder.isTablet(vectorFragment.requireContext()) && vectorFragment.getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                    Log.v("dev_debug", "VectorFragment appBarLayout changeCollapsedStyleStatusBar ");
                    if (offset == 0) { // want to normal
                        vectorFragment.changeCollapsedStyleStatusBar(false);
                        vectorFragment.collapsedStyle = false;
                    } else if (Math.abs(offset) >= view.getTotalScrollRange()) { // want to collapsed
                        vectorFragment.changeCollapsedStyleStatusBar(true);
                        vectorFragment.collapsedStyle = true;
                    }
                }
        }
    }
}

/*
 * Holds the views of the magazine source page: a CoordinatorLayout root, a back layout, a tab
 * layout, a title text and a ViewPager. With no inflate or bind, the caller constructs it from
 * views it has already found.
 */
package com.drasaren.news.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * View binding of R.layout.fragment_magazine_source (MagazineSourceFragment binds it view by view).
 */
public final class FragmentMagazineSourceBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final LinearLayout backLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Stores the arguments without checks. Passing null breaks the NonNull contract the fields
     * declare.
     */
    public FragmentMagazineSourceBinding(@NonNull CoordinatorLayout root, @NonNull LinearLayout backLayout,
            @NonNull TabLayout tabLayout, @NonNull TextView titleText, @NonNull ViewPager viewPager) {
        this.root = root;
        this.backLayout = backLayout;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
}

/*
 * Holds four views of the magazine page: a CoordinatorLayout root, an error layout, a swipe
 * refresh layout and a list. There is no inflate or bind, so the caller builds the instance by
 * passing views it has already found.
 */
package com.drasaren.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drasaren.news.ui.classes.MbNewsSwipeRefreshLayout;

/**
 * View binding of R.layout.fragment_magazine (MagazineFragment binds it view by view).
 */
public final class FragmentMagazineBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final ConstraintLayout errorLayout;
    @NonNull
    public final MbNewsSwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Does no lookup or null check. The caller must pass views that exist, as the NonNull
     * annotations state.
     */
    public FragmentMagazineBinding(@NonNull CoordinatorLayout root, @NonNull ConstraintLayout errorLayout,
            @NonNull MbNewsSwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.errorLayout = errorLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
}

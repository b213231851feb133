/*
 * Gives typed access to a magazine list layout: an empty-state text, a loading indicator and a
 * list under a FrameLayout root. inflate creates the view and passes it to bind. bind resolves the
 * three children by ID in order, builds the binding when all exist, and otherwise throws with the
 * missing ID's name.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;

/**
 * View binding of R.layout.fragment_magazine_list, a list of magazine sources (both tabs of the sources dialog).
 */
public final class FragmentMagazineListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so instances come only from bind, which has already checked every view.
     */
    private FragmentMagazineListBinding(@NonNull FrameLayout root, @NonNull TextView emptyView,
            @NonNull ProgressBar loadingView, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /** Inflates for a fragment's container, without attaching to it. */
    @NonNull
    public static FragmentMagazineListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.fragment_magazine_list, parent, false));
    }

    @NonNull
    public static FragmentMagazineListBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a nested check fails it names the view that
        // was absent.
        int id = R.id.magazine_list_empty;
        TextView emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView != null) {
            id = R.id.magazine_list_loading;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView != null) {
                id = R.id.magazine_list_recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // The root must be a FrameLayout; a different top element throws a
                    // ClassCastException here.
                    return new FragmentMagazineListBinding((FrameLayout) rootView, emptyView, loadingView, recyclerView);
                }
            }
        }
        // Example: a layout lacking magazine_list_loading fails the second check, and the message
        // ends with that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

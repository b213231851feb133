/*
 * Binds the subscribe promotion page: a title, a subtitle, a list, a progress bar, and a next
 * button with its label. The only entry points are inflate, which inflates the layout and passes
 * the root to bind, and bind itself. The constructor is private, so every binding comes from bind
 * after all six child views were found. Nothing besides the view references is stored.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;

/**
 * View binding of R.layout.fragment_subscribe_promte, the "subscribe to magazines" page (SubscribePromoteFragment).
 */
public final class FragmentSubscribePromteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout btnNext;
    @NonNull
    public final TextView tvNext;

    /**
     * Private, so an instance exists only after bind has found every view, and the NonNull fields
     * hold views that are really in the layout.
     */
    private FragmentSubscribePromteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle,
            @NonNull TextView tvSubTitle, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar,
            @NonNull FrameLayout btnNext, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvSubTitle = tvSubTitle;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.btnNext = btnNext;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No single-argument overload exists here, so callers always state whether and where to
     * attach.
     */
    @NonNull
    public static FragmentSubscribePromteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, then adds the root only if attachToParent is true, so a true
        // flag with a null parent throws NullPointerException from addView.
        View root = inflater.inflate(R.layout.fragment_subscribe_promte, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSubscribePromteBinding bind(@NonNull View rootView) {
        // Each nested check sets id before searching, so on failure id holds the ID of the first
        // view not found. For example, with recycler_view missing, tv_title and tv_sub_title pass,
        // id becomes recycler_view, and the exception names it without ever looking for
        // progress_bar.
        int id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.btn_next;
                        FrameLayout btnNext = ViewBindings.findChildViewById(rootView, id);
                        if (btnNext != null) {
                            id = R.id.tv_next;
                            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
                            if (tvNext != null) {
                                // Reached only when all six lookups succeed; the root must be a
                                // ConstraintLayout, otherwise the cast throws.
                                return new FragmentSubscribePromteBinding((ConstraintLayout) rootView, tvTitle,
                                        tvSubTitle, recyclerView, progressBar, btnNext, tvNext);
                            }
                        }
                    }
                }
            }
        }
        // Any failed check in the nest above falls through to this line.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

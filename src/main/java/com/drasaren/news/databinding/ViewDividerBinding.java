/*
 * Binds the view_divider layout, whose root is itself the divider, so root and divider are the
 * same view.
 */
package com.drasaren.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drasaren.news.R;

/**
 * View binding of R.layout.view_divider, the line above a feed row (included in vectoritem_magazine).
 */
public final class ViewDividerBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View divider;

    private ViewDividerBinding(@NonNull View rootView, @NonNull View divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDividerBinding bind(@NonNull View rootView) {
        // Checks the view's own ID instead of searching its children. A view with any other ID
        // throws, naming R.id.divider.
        if (rootView.getId() != R.id.divider) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.divider)));
        }
        return new ViewDividerBinding(rootView, rootView);
    }
}

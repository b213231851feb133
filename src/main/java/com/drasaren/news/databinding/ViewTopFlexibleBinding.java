package com.drasaren.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the flexible space on top of a channel profile row (the view R.id.top_flexible).
 */
public final class ViewTopFlexibleBinding implements ViewBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View flexibleView;

    public ViewTopFlexibleBinding(@NonNull View root, @NonNull View flexibleView) {
        this.root = root;
        this.flexibleView = flexibleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

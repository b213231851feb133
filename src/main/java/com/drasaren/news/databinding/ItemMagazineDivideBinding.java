/*
 * Holds the root and icon of one magazine list divider. There is no inflate or bind, so the caller
 * finds both views and passes them to the public constructor, and getRoot returns the root exactly
 * as given.
 */
package com.drasaren.news.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikepenz.iconics.view.IconicsImageView;

/**
 * View binding of R.layout.item_magazine_divide (MagazineListAdapter binds it view by view).
 */
public final class ItemMagazineDivideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final IconicsImageView icon;

    public ItemMagazineDivideBinding(@NonNull ConstraintLayout root, @NonNull IconicsImageView icon) {
        this.root = root;
        this.icon = icon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}

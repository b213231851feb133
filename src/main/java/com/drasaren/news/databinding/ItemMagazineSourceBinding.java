/*
 * Binds one magazine source row: a thumbnail, a title and a subscribe icon inside a
 * ConstraintLayout container. inflate inflates the row layout and passes the root to bind. bind
 * finds the three children in order and builds the binding through a private constructor. getRoot
 * hands back the container, which is the inflated root itself.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * View binding of R.layout.item_magazine_source, one magazine source row (MagazineSourceViewHolder).
 */
public final class ItemMagazineSourceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView title;
    @NonNull
    public final IconicsImageView subscribeIcon;

    private ItemMagazineSourceBinding(@NonNull ConstraintLayout container, @NonNull ImageView thumbnail,
            @NonNull TextView title, @NonNull IconicsImageView subscribeIcon) {
        this.container = container;
        this.thumbnail = thumbnail;
        this.title = title;
        this.subscribeIcon = subscribeIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return container;
    }

    /**
     * Passing a parent with attachToParent false gives the row layout parameters from that parent
     * without adding it to the parent; a true flag needs a non-null parent for addView.
     */
    @NonNull
    public static ItemMagazineSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_magazine_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMagazineSourceBinding bind(@NonNull View rootView) {
        // The checks run thumbnail, title, then subscribe icon, and id always holds the last ID
        // tried, so a missing title is the one reported even if the icon is missing too.
        int id = R.id.magazine_source_thumbnail;
        ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
        if (thumbnail != null) {
            id = R.id.magazine_source_item_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = R.id.magazine_source_subscribe_icon;
                IconicsImageView subscribeIcon = ViewBindings.findChildViewById(rootView, id);
                if (subscribeIcon != null) {
                    // The root must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    return new ItemMagazineSourceBinding((ConstraintLayout) rootView, thumbnail, title, subscribeIcon);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

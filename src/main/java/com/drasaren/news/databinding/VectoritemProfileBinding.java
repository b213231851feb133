/*
 * Holds the views of the vectoritem_profile row: root, profile image, subscribe divider text,
 * name, avatar, subscribe button, the flexible top space binding and a description text. It has no
 * inflate or bind methods, so callers build it from views they have found themselves.
 */
package com.drasaren.news.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drasaren.news.R;
import com.drasaren.news.ui.customview.MagazineSubscribeButton;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View binding of R.layout.vectoritem_profile, the channel profile row (VectorAdapter binds it view by view).
 */
public final class VectoritemProfileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView profileView;
    @NonNull
    public final TextView subscribeDivider;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final MagazineSubscribeButton subscribeButton;
    @NonNull
    public final ViewTopFlexibleBinding topFlexible;
    @NonNull
    public final TextView descriptionText;

    /**
     * Takes seven views as arguments. The eighth, descriptionText, is looked up under rootLayout
     * by R.id.channel_description, so that view must already be in the tree when this constructor
     * runs.
     */
    public VectoritemProfileBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView profileView,
            @NonNull TextView subscribeDivider, @NonNull TextView nameView, @NonNull RoundedImageView avatar,
            @NonNull MagazineSubscribeButton subscribeButton, @NonNull ViewTopFlexibleBinding topFlexible) {
        this.rootLayout = rootLayout;
        this.profileView = profileView;
        this.subscribeDivider = subscribeDivider;
        this.nameView = nameView;
        this.avatar = avatar;
        this.subscribeButton = subscribeButton;
        this.topFlexible = topFlexible;
        this.descriptionText = rootLayout.findViewById(R.id.channel_description);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

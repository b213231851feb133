/*
 * Binds the vectoritem_magazine row to typed fields. Its ConstraintLayout root holds an included
 * divider, a header icon and title, a rounded thumbnail, title, subscript and time texts, and a
 * comment counter. inflate creates the tree, and bind checks each child by ID in turn, nesting
 * each null check inside the previous one. bind returns the binding only when all eight are found;
 * otherwise it throws, naming the first ID that is missing.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;
import com.drasaren.news.ui.social.CommentCounter;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View binding of R.layout.vectoritem_magazine, a magazine article row (MagazineListViewHolder).
 */
public final class VectoritemMagazineBinding implements ViewBinding {
    /**
     * The root view. There is no separate rootView field, so getRoot returns this one.
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * Wraps the included divider view, which bind passes through ViewDividerBinding.bind as soon
     * as it is found.
     */
    @NonNull
    public final ViewDividerBinding dividerLayout;
    @NonNull
    public final ImageView headerIcon;
    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final RoundedImageView thumbnail;
    @NonNull
    public final TextView mainTitle;
    @NonNull
    public final TextView subscript;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final CommentCounter commentCounter;

    private VectoritemMagazineBinding(@NonNull ConstraintLayout container, @NonNull ViewDividerBinding dividerLayout,
            @NonNull ImageView headerIcon, @NonNull TextView headerTitle, @NonNull RoundedImageView thumbnail,
            @NonNull TextView mainTitle, @NonNull TextView subscript, @NonNull TextView timeText,
            @NonNull CommentCounter commentCounter) {
        this.container = container;
        this.dividerLayout = dividerLayout;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.thumbnail = thumbnail;
        this.mainTitle = mainTitle;
        this.subscript = subscript;
        this.timeText = timeText;
        this.commentCounter = commentCounter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return container;
    }

    @NonNull
    public static VectoritemMagazineBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not applied until a parent sets
        // its layout parameters. There is no attach option, so callers add the root themselves.
        return bind(inflater.inflate(R.layout.vectoritem_magazine, null, false));
    }

    @NonNull
    public static VectoritemMagazineBinding bind(@NonNull View rootView) {
        // id is assigned before every lookup, so when a check fails and the nesting falls through
        // to the throw, id names the view that was not found. For example, the message names
        // R.id.time when the views before it exist but the time text does not.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            // The divider was found by R.id.divider, so the ID check inside
            // ViewDividerBinding.bind passes.
            ViewDividerBinding dividerLayout = ViewDividerBinding.bind(divider);
            id = R.id.magazine_header_icon;
            ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon != null) {
                id = R.id.magazine_header_title;
                TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
                if (headerTitle != null) {
                    id = R.id.thumbnail;
                    RoundedImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
                    if (thumbnail != null) {
                        id = R.id.title;
                        TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
                        if (mainTitle != null) {
                            id = R.id.subscript;
                            TextView subscript = ViewBindings.findChildViewById(rootView, id);
                            if (subscript != null) {
                                id = R.id.time;
                                TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                if (timeText != null) {
                                    id = R.id.media_comment_counter;
                                    // Found by R.id.media_comment_counter, an ID that does not
                                    // match the field name.
                                    CommentCounter commentCounter = ViewBindings.findChildViewById(rootView, id);
                                    if (commentCounter != null) {
                                        return new VectoritemMagazineBinding((ConstraintLayout) rootView, dividerLayout,
                                                headerIcon, headerTitle, thumbnail, mainTitle, subscript, timeText,
                                                commentCounter);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed branch ends here, with id on the view that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

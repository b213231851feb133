package com.drasaren.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout comment_item_delete (written by hand, shaped like a generated one): the row of a blocked
 * comment. CommentAdapter inflates the layout and checks its children itself; the row is indented through container,
 * the root.
 */
public final class CommentItemDeleteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout container;

    public CommentItemDeleteBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.container = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentItemDeleteBinding bind(@NonNull View rootView) {
        return new CommentItemDeleteBinding((ConstraintLayout) rootView);
    }
}

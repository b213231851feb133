/*
 * Wraps one inflated comment row so callers reach its fourteen child views through typed final
 * fields instead of repeated lookups. Both inflate overloads turn the comment_item layout into a
 * view tree and hand it to bind. bind looks up each required child by ID and builds the binding.
 * It can also be called on a row inflated elsewhere. Every field is set once in the constructor,
 * so a binding stays tied to the single tree it was built from.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;
import com.drasaren.news.ui.customview.CustomEllipsizeTextView;

/** View binding of layout comment_item (written by hand, shaped like a generated one). */
public final class CommentItemBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; the public container field holds this same object.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Same LinearLayout as rootView, because bind passes the root for both and the child lookup
     * never matches the root view itself.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView handleText;
    @NonNull
    public final TextView timeText;
    /**
     * Typed as CustomEllipsizeTextView, so the content_text view in the layout must be that class
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomEllipsizeTextView contentText;
    @NonNull
    public final LinearLayout likeButton;
    @NonNull
    public final ImageView likeButtonImage;
    @NonNull
    public final TextView likeCountTextView;
    @NonNull
    public final TextView replyButton;
    @NonNull
    public final ImageView more;
    @NonNull
    public final TextView replyText;

    /**
     * Stores each argument as given without checking it; within this class only bind calls it,
     * after every view has been found.
     */
    public CommentItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull View divider, @NonNull LinearLayout header, @NonNull ImageView icon, @NonNull TextView nameText, @NonNull TextView handleText, @NonNull TextView timeText, @NonNull CustomEllipsizeTextView contentText, @NonNull LinearLayout likeButton, @NonNull ImageView likeButtonImage, @NonNull TextView likeCountTextView, @NonNull TextView replyButton, @NonNull ImageView more, @NonNull TextView replyText) {
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.header = header;
        this.icon = icon;
        this.nameText = nameText;
        this.handleText = handleText;
        this.timeText = timeText;
        this.contentText = contentText;
        this.likeButton = likeButton;
        this.likeButtonImage = likeButtonImage;
        this.likeCountTextView = likeCountTextView;
        this.replyButton = replyButton;
        this.more = more;
        this.replyText = replyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until a caller
     * adds it somewhere.
     */
    @NonNull
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view; the add happens below only on request.
        View root = inflater.inflate(R.layout.comment_item, parent, false);
        // A caller that passes true must also pass a non-null parent, since addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the thirteen children in a fixed order and returns a binding only when all are
     * found; otherwise it throws, naming the first missing one.
     */
    @NonNull
    public static CommentItemBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up at each step, so after a break out of the labeled block it
        // still names the view that was not found.
        int id;
        missingId: {
            id = R.id.divider;
            // findChildViewById searches only below rootView, through its children and their
            // descendants, and returns null when rootView is not a ViewGroup, which also leads to
            // the throw.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                // Leaves the labeled block at once and skips the later lookups, so if header and
                // icon were both absent, only header would be reported.
                break missingId;
            }
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.handle_text;
            TextView handleText = ViewBindings.findChildViewById(rootView, id);
            if (handleText == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.content_text;
            CustomEllipsizeTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }
            id = R.id.like_button;
            LinearLayout likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }
            id = R.id.like_button_image;
            ImageView likeButtonImage = ViewBindings.findChildViewById(rootView, id);
            if (likeButtonImage == null) {
                break missingId;
            }
            id = R.id.like_count_text_view;
            TextView likeCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (likeCountTextView == null) {
                break missingId;
            }
            id = R.id.reply_button;
            TextView replyButton = ViewBindings.findChildViewById(rootView, id);
            if (replyButton == null) {
                break missingId;
            }
            id = R.id.more;
            ImageView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }
            id = R.id.reply_text;
            TextView replyText = ViewBindings.findChildViewById(rootView, id);
            if (replyText == null) {
                break missingId;
            }
            // The root is cast to LinearLayout and passed twice, as rootView and as container; a
            // root of any other type throws ClassCastException here.
            return new CommentItemBinding((LinearLayout) rootView, (LinearLayout) rootView, divider, header, icon, nameText, handleText, timeText, contentText, likeButton, likeButtonImage, likeCountTextView, replyButton, more, replyText);
        }
        // Turns the numeric ID into its full resource name for the message, for example
        // "com.drasaren.news:id/divider".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the views of the comment_toolbar layout, whose root is a
 * CoordinatorLayout. The inflate overloads build the tree and pass it to bind. bind resolves
 * sixteen children by ID one after another. It then either constructs the binding or throws,
 * naming the first ID it could not find. The constructor only stores what bind hands it, so every
 * public field refers to a view inside the same tree that getRoot returns.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout comment_toolbar (written by hand, shaped like a generated one). */
public final class CommentToolbarBinding implements ViewBinding {
    /**
     * Private; getRoot and the public rootLayout field both expose this same CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    /**
     * Not looked up by ID: bind passes the root itself, because the child search never returns
     * rootView.
     */
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final LinearLayout bottomSheet;
    /**
     * Declared as TextView, so the promote_layout view must be a TextView or subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView promoteLayout;
    @NonNull
    public final LinearLayout replyLayout;
    @NonNull
    public final TextView replyHeader;
    @NonNull
    public final TextView replyContent;
    @NonNull
    public final FrameLayout commentContent;
    @NonNull
    public final LinearLayout actionLayout;
    /**
     * Also a TextView rather than an EditText; typed input goes through etComment.
     */
    @NonNull
    public final TextView editTextLayout;
    @NonNull
    public final ImageView commentButton;
    @NonNull
    public final TextView commentCountText;
    /**
     * An ImageView here, while CommentItemBinding's likeButton is a LinearLayout; each is looked
     * up by R.id.like_button, but within its own layout.
     */
    @NonNull
    public final ImageView likeButton;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final LinearLayout sendLayout;
    @NonNull
    public final EditText etComment;
    @NonNull
    public final TextView tvSend;

    /**
     * Arguments arrive in the order bind passes them, so adding a view means changing the field
     * list, this signature and the call in bind together.
     */
    public CommentToolbarBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout rootLayout, @NonNull LinearLayout bottomSheet, @NonNull TextView promoteLayout, @NonNull LinearLayout replyLayout, @NonNull TextView replyHeader, @NonNull TextView replyContent, @NonNull FrameLayout commentContent, @NonNull LinearLayout actionLayout, @NonNull TextView editTextLayout, @NonNull ImageView commentButton, @NonNull TextView commentCountText, @NonNull ImageView likeButton, @NonNull TextView likeCountText, @NonNull ImageView shareButton, @NonNull LinearLayout sendLayout, @NonNull EditText etComment, @NonNull TextView tvSend) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.bottomSheet = bottomSheet;
        this.promoteLayout = promoteLayout;
        this.replyLayout = replyLayout;
        this.replyHeader = replyHeader;
        this.replyContent = replyContent;
        this.commentContent = commentContent;
        this.actionLayout = actionLayout;
        this.editTextLayout = editTextLayout;
        this.commentButton = commentButton;
        this.commentCountText = commentCountText;
        this.likeButton = likeButton;
        this.likeCountText = likeCountText;
        this.shareButton = shareButton;
        this.sendLayout = sendLayout;
        this.etComment = etComment;
        this.tvSend = tvSend;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root carries no container layout params until a caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Supplying parent with attachToRoot false makes the inflater derive layout params from it
        // without attaching; attaching is left to the check below.
        View root = inflater.inflate(R.layout.comment_toolbar, parent, false);
        // Passing true requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each child in declaration order and stops at the first lookup that returns null,
     * whether because the ID is absent or because rootView has no children to search.
     */
    @NonNull
    public static CommentToolbarBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it holds exactly the ID that failed.
        int id;
        missingId: {
            id = R.id.bottom_sheet;
            LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                // Jumps straight past the return, so the lookups after this one are skipped and
                // only one missing view is ever reported.
                break missingId;
            }
            id = R.id.promote_layout;
            TextView promoteLayout = ViewBindings.findChildViewById(rootView, id);
            if (promoteLayout == null) {
                break missingId;
            }
            id = R.id.reply_layout;
            LinearLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
            if (replyLayout == null) {
                break missingId;
            }
            id = R.id.reply_header;
            TextView replyHeader = ViewBindings.findChildViewById(rootView, id);
            if (replyHeader == null) {
                break missingId;
            }
            id = R.id.reply_content;
            TextView replyContent = ViewBindings.findChildViewById(rootView, id);
            if (replyContent == null) {
                break missingId;
            }
            id = R.id.comment_content;
            FrameLayout commentContent = ViewBindings.findChildViewById(rootView, id);
            if (commentContent == null) {
                break missingId;
            }
            id = R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = R.id.edit_text_layout;
            TextView editTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (editTextLayout == null) {
                break missingId;
            }
            id = R.id.comment_button;
            ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
            if (commentButton == null) {
                break missingId;
            }
            id = R.id.comment_count_text;
            TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
            if (commentCountText == null) {
                break missingId;
            }
            id = R.id.like_button;
            ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }
            id = R.id.like_count_text;
            TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
            if (likeCountText == null) {
                break missingId;
            }
            id = R.id.share_button;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }
            id = R.id.send_layout;
            LinearLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
            if (sendLayout == null) {
                break missingId;
            }
            id = R.id.et_comment;
            // Any EditText subclass in the layout satisfies this typed assignment; a plain
            // TextView under et_comment would throw ClassCastException.
            EditText etComment = ViewBindings.findChildViewById(rootView, id);
            if (etComment == null) {
                break missingId;
            }
            id = R.id.tv_send;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }
            // The root is cast to CoordinatorLayout and passed for both rootView and rootLayout; a
            // different root type throws ClassCastException here.
            return new CommentToolbarBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, bottomSheet, promoteLayout, replyLayout, replyHeader, replyContent, commentContent, actionLayout, editTextLayout, commentButton, commentCountText, likeButton, likeCountText, shareButton, sendLayout, etComment, tvSend);
        }
        // Resolves the integer ID to a name such as "com.drasaren.news:id/bottom_sheet" so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see an exception rather than a null result, which keeps bind's @NonNull return
        // true.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the comment_fragment layout to typed fields, so the comment screen can use
 * them without looking each one up. The one-argument inflate calls the three-argument one, which
 * inflates the layout, can add it to a parent, and hands the root to bind. bind looks up the
 * twelve child views by id in a fixed order and builds the binding only when every one of them is
 * found. If a view is absent, the search stops at the first missing id and throws a
 * NullPointerException that names that id's resource. The root must be a FrameLayout, because bind
 * casts it to one.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;
import com.drasaren.news.ui.customview.GameCenterStringToastView;
import com.drasaren.news.ui.customview.GameCenterToastView;

/** View binding of layout comment_fragment (written by hand, shaped like a generated one). */
public final class CommentFragmentBinding implements ViewBinding {
    /**
     * The layout's root view, which only getRoot returns; the twelve public fields hold views
     * found beneath it.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final ImageView actionButton;
    @NonNull
    public final FrameLayout rVStatus;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout noContentLayout;
    @NonNull
    public final ImageView noContentImage;
    @NonNull
    public final FrameLayout vgCommentInput;
    @NonNull
    public final FrameLayout gameCenterToastContainer;
    @NonNull
    public final GameCenterToastView toastView;
    @NonNull
    public final FrameLayout gameCenterStringToastContainer;
    @NonNull
    public final GameCenterStringToastView stringToastView;

    /**
     * Takes views that have already been found and checks none of them; bind does the lookups and
     * the null checks before it calls this.
     */
    public CommentFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView subTitle, @NonNull ImageView actionButton, @NonNull FrameLayout rVStatus, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar, @NonNull LinearLayout noContentLayout, @NonNull ImageView noContentImage, @NonNull FrameLayout vgCommentInput, @NonNull FrameLayout gameCenterToastContainer, @NonNull GameCenterToastView toastView, @NonNull FrameLayout gameCenterStringToastContainer, @NonNull GameCenterStringToastView stringToastView) {
        this.rootView = rootView;
        this.subTitle = subTitle;
        this.actionButton = actionButton;
        this.rVStatus = rVStatus;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.noContentLayout = noContentLayout;
        this.noContentImage = noContentImage;
        this.vgCommentInput = vgCommentInput;
        this.gameCenterToastContainer = gameCenterToastContainer;
        this.toastView = toastView;
        this.gameCenterStringToastContainer = gameCenterStringToastContainer;
        this.stringToastView = stringToastView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout parameters from the XML are not resolved against any
     * container, and the view is left unattached.
     */
    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false even when the caller asks to attach, because inflating
        // with attach returns the parent instead of the layout root. Adding the view by hand
        // afterwards lets bind always receive the root.
        View root = inflater.inflate(R.layout.comment_fragment, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentFragmentBinding bind(@NonNull View rootView) {
        // Always holds the id that is being looked up, so after a break it still names the view
        // that was missing.
        int id;
        // Every failed lookup breaks out of this labeled block to the error path below; reaching
        // the return means all twelve views were found.
        missingId: {
            id = R.id.sub_title;
            // Looks the id up beneath rootView and returns null when no view there has it; each
            // lookup after this one follows the same pattern.
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }
            id = R.id.action_button;
            ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.r_v_status;
            FrameLayout rVStatus = ViewBindings.findChildViewById(rootView, id);
            if (rVStatus == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.no_content_layout;
            LinearLayout noContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (noContentLayout == null) {
                break missingId;
            }
            id = R.id.no_content_image;
            ImageView noContentImage = ViewBindings.findChildViewById(rootView, id);
            if (noContentImage == null) {
                break missingId;
            }
            id = R.id.vg_comment_input;
            FrameLayout vgCommentInput = ViewBindings.findChildViewById(rootView, id);
            if (vgCommentInput == null) {
                break missingId;
            }
            id = R.id.game_center_toast_container;
            FrameLayout gameCenterToastContainer = ViewBindings.findChildViewById(rootView, id);
            if (gameCenterToastContainer == null) {
                break missingId;
            }
            id = R.id.toast_view;
            GameCenterToastView toastView = ViewBindings.findChildViewById(rootView, id);
            if (toastView == null) {
                break missingId;
            }
            id = R.id.game_center_string_toast_container;
            FrameLayout gameCenterStringToastContainer = ViewBindings.findChildViewById(rootView, id);
            if (gameCenterStringToastContainer == null) {
                break missingId;
            }
            id = R.id.string_toast_view;
            GameCenterStringToastView stringToastView = ViewBindings.findChildViewById(rootView, id);
            if (stringToastView == null) {
                break missingId;
            }
            // Casts the root to FrameLayout; a layout whose root is another type throws a
            // ClassCastException here instead of the NullPointerException.
            return new CommentFragmentBinding((FrameLayout) rootView, subTitle, actionButton, rVStatus, recyclerView, progressBar, noContentLayout, noContentImage, vgCommentInput, gameCenterToastContainer, toastView, gameCenterStringToastContainer, stringToastView);
        }
        // getResourceName gives the full name of the missing id, for example
        // com.drasaren.news:id/sub_title, so the message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

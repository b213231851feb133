/*
 * Binds the web_dialog_header layout to typed fields. Its ConstraintLayout root holds back, more,
 * close, share and refresh controls, a title bar and a scrolled title, and title, subtitle and
 * scrolled title texts. inflate creates the tree and passes it to bind, which finds all ten
 * children by ID in order. bind returns the binding, or throws naming the first ID it could not
 * find. The constructor is public as well, so a binding can also be built from views already
 * found.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;

/** View binding of layout web_dialog_header (written by hand, shaped like a generated one). */
public final class WebDialogHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final FrameLayout closeButton;
    @NonNull
    public final ConstraintLayout titleBar;
    @NonNull
    public final ConstraintLayout scrolledTitle;
    /**
     * Holds the FrameLayout found by R.id.web_header_more_button; the image found by
     * R.id.web_header_more_icon is moreButton.
     */
    @NonNull
    public final FrameLayout shareButton;
    @NonNull
    public final ImageView refreshButton;
    @NonNull
    public final TextView scrolledTitleText;
    @NonNull
    public final TextView subtitleTextView;
    @NonNull
    public final TextView titleTextView;

    /**
     * Stores the views as given, with no null or type checks; only bind verifies them.
     */
    public WebDialogHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
                                  @NonNull ImageView moreButton, @NonNull FrameLayout closeButton,
                                  @NonNull ConstraintLayout titleBar, @NonNull ConstraintLayout scrolledTitle,
                                  @NonNull FrameLayout shareButton, @NonNull ImageView refreshButton,
                                  @NonNull TextView scrolledTitleText, @NonNull TextView subtitleTextView,
                                  @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.moreButton = moreButton;
        this.closeButton = closeButton;
        this.titleBar = titleBar;
        this.scrolledTitle = scrolledTitle;
        this.shareButton = shareButton;
        this.refreshButton = refreshButton;
        this.scrolledTitleText = scrolledTitleText;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into layout parameters
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebDialogHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates detached and attaches by hand, so the binding always wraps the layout root,
        // never the parent. attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.web_dialog_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebDialogHeaderBinding bind(@NonNull View rootView) {
        // The first ID is set before the block and each later one just before its lookup, so a
        // break leaves id on the missing view. For example, if only web_header_subtitle is absent,
        // eight lookups succeed and the message names it.
        int id = R.id.web_header_back_button;
        missingId:
        {
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.web_header_more_icon;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) break missingId;
            id = R.id.web_header_close_button;
            FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;
            id = R.id.web_header_title_bar;
            ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missingId;
            id = R.id.web_header_scrolled_title;
            ConstraintLayout scrolledTitle = ViewBindings.findChildViewById(rootView, id);
            if (scrolledTitle == null) break missingId;
            id = R.id.web_header_more_button;
            FrameLayout shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) break missingId;
            id = R.id.web_header_refresh_button;
            ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) break missingId;
            id = R.id.web_header_scrolled_title_text;
            TextView scrolledTitleText = ViewBindings.findChildViewById(rootView, id);
            if (scrolledTitleText == null) break missingId;
            id = R.id.web_header_subtitle;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) break missingId;
            id = R.id.web_header_title;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) break missingId;
            // All ten views were found. The root must be a ConstraintLayout, or this cast throws.
            return new WebDialogHeaderBinding((ConstraintLayout) rootView, backButton, moreButton, closeButton,
                    titleBar, scrolledTitle, shareButton, refreshButton, scrolledTitleText, subtitleTextView,
                    titleTextView);
        }
        // The label and this local variable share the name missingId. Java keeps labels and
        // variables in separate namespaces, so they do not clash.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

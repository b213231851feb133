/*
 * Binds the summary_highlight_popwindow layout, whose FrameLayout root holds a content
 * LinearLayout and an icon, to typed fields. inflate creates the tree and passes it to bind, which
 * checks for both children by ID and either returns a binding or throws, naming the missing ID.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout summary_highlight_popwindow (written by hand, shaped like a generated one). */
public final class SummaryHighlightPopwindowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * The root itself, not a separate child: bind passes the same view for both rootView and
     * frameLayout.
     */
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView iconView;

    private SummaryHighlightPopwindowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout, @NonNull LinearLayout contentLayout, @NonNull ImageView iconView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryHighlightPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the root gets layout parameters from parent, then adds it only
     * when attachToParent is set. parent must be non-null in that case.
     */
    @NonNull
    public static SummaryHighlightPopwindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.summary_highlight_popwindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryHighlightPopwindowBinding bind(@NonNull View rootView) {
        int id;
        // Only two children are looked up. id is set before each lookup, so the exception names
        // whichever is missing first, checking contentLayout before iconView.
        missingId:
        {
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new SummaryHighlightPopwindowBinding((FrameLayout) rootView, (FrameLayout) rootView, contentLayout, iconView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

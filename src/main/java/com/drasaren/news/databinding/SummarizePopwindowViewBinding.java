/*
 * Binds the summarize_popwindow_view layout (a LinearLayout root holding an arrow image, a content
 * frame, a loading layout and a WebView) to typed fields. inflate builds the view tree and hands
 * it to bind. bind looks up each child by ID and either returns a binding holding all four or
 * throws, naming the first ID it could not find. Callers then reach the views through the public
 * fields and getRoot.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout summarize_popwindow_view (written by hand, shaped like a generated one). */
public final class SummarizePopwindowViewBinding implements ViewBinding {
    /**
     * The layout's top view. bind casts the given root to LinearLayout, so getRoot returns the
     * very view that was bound.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final WebView webView;

    /**
     * Private, so instances come only from bind, which has already checked that every child view
     * is present.
     */
    private SummarizePopwindowViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImage, @NonNull FrameLayout contentLayout, @NonNull LinearLayout loadingLayout, @NonNull WebView webView) {
        this.rootView = rootView;
        this.arrowImage = arrowImage;
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummarizePopwindowViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not turned into layout parameters
        // until something adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SummarizePopwindowViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout parameters generated for it. Attaching
        // is done by hand below, and asking to attach with a null parent fails at addView.
        View root = inflater.inflate(R.layout.summarize_popwindow_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummarizePopwindowViewBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID being looked up, so breaking out of this block leaves it on the
        // first missing view, which the exception names. For example, with arrowImage present and
        // contentLayout absent, the message names contentLayout.
        missingId:
        {
            id = R.id.arrowImage;
            ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.loadingLayout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            return new SummarizePopwindowViewBinding((LinearLayout) rootView, arrowImage, contentLayout, loadingLayout, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

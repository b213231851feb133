/*
 * Binds the fragment_dialog_profile_web layout: a LinearLayout root holding an AppBarLayout,
 * several ImageView controls, a menu container and a WebView. The constructor is private, so the
 * only way to get an instance is bind, directly or through inflate. bind resolves the nine
 * children by ID in declaration order and either returns a complete binding or throws, naming the
 * first ID it did not find. The binding only holds references; no listeners or WebView settings
 * are applied in this class.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;
import com.google.android.material.appbar.AppBarLayout;

/** View binding of layout fragment_dialog_profile_web (written by hand, shaped like a generated one). */
public final class FragmentDialogProfileWebBinding implements ViewBinding {
    /**
     * Private, exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Material AppBarLayout, so the layout's appBarLayout view must be that class or a subclass
     * for the assignment in bind to succeed.
     */
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final ImageView btnLock;
    @NonNull
    public final ImageView btnMore;
    @NonNull
    public final ImageView btnRefresh;
    /**
     * A LinearLayout; nothing in this class fills or shows it.
     */
    @NonNull
    public final LinearLayout menuGrid;
    @NonNull
    public final ImageView webControlBack;
    @NonNull
    public final ImageView webControlForward;
    /**
     * Only the reference is kept here; the WebView is used exactly as the layout inflated it.
     */
    @NonNull
    public final WebView webview;

    /**
     * Private, unlike the constructors of the other bindings here, so callers cannot pair
     * arbitrary views; bind is the single entry point.
     */
    private FragmentDialogProfileWebBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnClose, @NonNull ImageView btnLock, @NonNull ImageView btnMore, @NonNull ImageView btnRefresh, @NonNull LinearLayout menuGrid, @NonNull ImageView webControlBack, @NonNull ImageView webControlForward, @NonNull WebView webview) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnClose = btnClose;
        this.btnLock = btnLock;
        this.btnMore = btnMore;
        this.btnRefresh = btnRefresh;
        this.menuGrid = menuGrid;
        this.webControlBack = webControlBack;
        this.webControlForward = webControlForward;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogProfileWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root lacks container layout params until a caller adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogProfileWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes layout params while attachToRoot stays false; attaching is left to the
        // check below.
        View root = inflater.inflate(R.layout.fragment_dialog_profile_web, parent, false);
        // Passing true requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogProfileWebBinding bind(@NonNull View rootView) {
        // Holds the ID currently being resolved, so after a break it names the view that was
        // absent.
        int id;
        missingId:
        {
            // The IDs in this layout match the field names exactly, for example R.id.btnClose for
            // btnClose.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnLock;
            ImageView btnLock = ViewBindings.findChildViewById(rootView, id);
            if (btnLock == null) {
                break missingId;
            }
            id = R.id.btnMore;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }
            id = R.id.btnRefresh;
            ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }
            id = R.id.menuGrid;
            LinearLayout menuGrid = ViewBindings.findChildViewById(rootView, id);
            if (menuGrid == null) {
                break missingId;
            }
            id = R.id.webControlBack;
            ImageView webControlBack = ViewBindings.findChildViewById(rootView, id);
            if (webControlBack == null) {
                break missingId;
            }
            id = R.id.webControlForward;
            ImageView webControlForward = ViewBindings.findChildViewById(rootView, id);
            if (webControlForward == null) {
                break missingId;
            }
            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            // WebView is the last lookup, so it is reported only when every earlier view was
            // found.
            if (webview == null) {
                break missingId;
            }
            // Requires a LinearLayout root; any other type throws ClassCastException on this cast.
            return new FragmentDialogProfileWebBinding((LinearLayout) rootView, appBarLayout, btnClose, btnLock, btnMore, btnRefresh, menuGrid, webControlBack, webControlForward, webview);
        }
        // Resolves the failed ID to a name such as "com.drasaren.news:id/webview" for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

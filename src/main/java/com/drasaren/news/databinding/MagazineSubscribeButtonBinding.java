/*
 * Gives typed access to the clickable inner layout and the text of a subscribe button. Only bind
 * is provided, so the caller must already have inflated the layout and pass its root. That root
 * must be a FrameLayout that holds both children.
 */
package com.drasaren.news.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;

/**
 * View binding of R.layout.magazine_subscribe_button, the inside of MagazineSubscribeButton.
 */
public final class MagazineSubscribeButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout subscribeButton;
    @NonNull
    public final TextView buttonText;

    private MagazineSubscribeButtonBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout subscribeButton,
            @NonNull TextView buttonText) {
        this.rootView = rootView;
        this.subscribeButton = subscribeButton;
        this.buttonText = buttonText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MagazineSubscribeButtonBinding bind(@NonNull View rootView) {
        // Looks up the inner layout first, then the text, and id is updated before each search, so
        // the exception names whichever view is missing first.
        int id = R.id.subscribe_button;
        LinearLayout subscribeButton = ViewBindings.findChildViewById(rootView, id);
        if (subscribeButton != null) {
            id = R.id.button_text;
            TextView buttonText = ViewBindings.findChildViewById(rootView, id);
            if (buttonText != null) {
                // The cast throws ClassCastException if the root passed in is not a FrameLayout.
                return new MagazineSubscribeButtonBinding((FrameLayout) rootView, subscribeButton, buttonText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

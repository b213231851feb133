/*
 * Binds a generic onboarding page made of a title, a description, a top icon, a bottom icon and
 * one action button. The inflate overloads inflate the layout and pass its root to bind, which
 * finds the five children in a fixed order and builds the binding. The public constructor also
 * lets a caller pass views it already holds. The binding sets no text, icon or click handler
 * itself; callers fill those in through the public fields after binding.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout onboarding_new_fragment_layout (written by hand, shaped like a generated one): the notification-permission page, whose texts it holds, and the summary page, which sets its own (NotificationPermissionFragment, OnboardingSummarizeFragment). */
public final class OnboardingNewFragmentLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final ImageView topIconView;
    @NonNull
    public final ImageView bottomIconView;
    @NonNull
    public final Button actionButton;

    public OnboardingNewFragmentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull TextView descriptionView, @NonNull ImageView topIconView, @NonNull ImageView bottomIconView, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.topIconView = topIconView;
        this.bottomIconView = bottomIconView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingNewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching, so the root's layout_ attributes have
        // no parent to apply to until the caller adds the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingNewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; addView below adds the root instead,
        // which needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.onboarding_new_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingNewFragmentLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The five lookups run in the order title, description, top icon, bottom icon, button, and
        // the first null breaks out with id still set to its ID. For example, with only the bottom
        // icon missing, the first three lookups succeed and the message names
        // onboarding_bottom_icon.
        missingId:
        {
            id = R.id.onboarding_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.onboarding_description;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }
            id = R.id.onboarding_top_icon;
            ImageView topIconView = ViewBindings.findChildViewById(rootView, id);
            if (topIconView == null) {
                break missingId;
            }
            id = R.id.onboarding_bottom_icon;
            ImageView bottomIconView = ViewBindings.findChildViewById(rootView, id);
            if (bottomIconView == null) {
                break missingId;
            }
            id = R.id.onboarding_action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            // The root has to be a ConstraintLayout, otherwise this cast throws
            // ClassCastException.
            return new OnboardingNewFragmentLayoutBinding((ConstraintLayout) rootView, titleView, descriptionView, topIconView, bottomIconView, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the cross-app login layout: three constraint Groups, two progress bars,
 * three images, an account area with email, name and notice texts, an email row with a text input,
 * a login button and a text for other login options. The inflate overloads create the view and
 * pass it to bind. bind looks up the sixteen children in a fixed order inside a labelled block.
 * The first missing one ends the block and throws, naming that ID. An instance therefore exists
 * only when all views were found.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout fragment_onboarding_sso_main (written by hand, shaped like a generated one): the cross-app login page (MbIdCrossAppLoginFragment). */
public final class FragmentOnboardingSsoMainBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The three Groups each control the visibility of the views they reference in the layout, so
     * changing one can show or hide several views at once.
     */
    @NonNull
    public final Group loadingGroup;
    @NonNull
    public final Group accountGroup;
    @NonNull
    public final Group secondaryGroup;
    /**
     * First of two progress bars; the other is verifyProgressBar. They are separate views with
     * different IDs.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView linkImage;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final ConstraintLayout accountLayout;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final LinearLayout emailLayout;
    /**
     * Typed as EditText, so sso_handle_input must be an EditText or a subclass, or bind throws a
     * ClassCastException.
     */
    @NonNull
    public final EditText handleInput;
    /**
     * Held as a TextView, so the view under sso_login_button may be any TextView subclass.
     */
    @NonNull
    public final TextView loginButton;
    @NonNull
    public final ProgressBar verifyProgressBar;
    @NonNull
    public final TextView otherLoginText;

    public FragmentOnboardingSsoMainBinding(@NonNull ConstraintLayout rootView, @NonNull Group loadingGroup, @NonNull Group accountGroup, @NonNull Group secondaryGroup, @NonNull ProgressBar progressBar, @NonNull ImageView arrowImage, @NonNull ImageView linkImage, @NonNull ImageView actionImage, @NonNull ConstraintLayout accountLayout, @NonNull TextView emailText, @NonNull TextView nameText, @NonNull TextView noticeText, @NonNull LinearLayout emailLayout, @NonNull EditText handleInput, @NonNull TextView loginButton, @NonNull ProgressBar verifyProgressBar, @NonNull TextView otherLoginText) {
        this.rootView = rootView;
        this.loadingGroup = loadingGroup;
        this.accountGroup = accountGroup;
        this.secondaryGroup = secondaryGroup;
        this.progressBar = progressBar;
        this.arrowImage = arrowImage;
        this.linkImage = linkImage;
        this.actionImage = actionImage;
        this.accountLayout = accountLayout;
        this.emailText = emailText;
        this.nameText = nameText;
        this.noticeText = noticeText;
        this.emailLayout = emailLayout;
        this.handleInput = handleInput;
        this.loginButton = loginButton;
        this.verifyProgressBar = verifyProgressBar;
        this.otherLoginText = otherLoginText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingSsoMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingSsoMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached by the inflater. A true attachToParent adds the root afterwards and
        // therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_onboarding_sso_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingSsoMainBinding bind(@NonNull View rootView) {
        // Tracks the ID under lookup. A break leaves it set, so the code after the block can name
        // the missing view.
        int id;
        missingId:
        {
            // The order of these lookups decides which absent view is reported. Only the first
            // failure is named, even if later ones are also missing.
            id = R.id.sso_loading_group;
            Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
            if (loadingGroup == null) {
                break missingId;
            }
            id = R.id.sso_account_group;
            Group accountGroup = ViewBindings.findChildViewById(rootView, id);
            if (accountGroup == null) {
                break missingId;
            }
            id = R.id.sso_secondary_group;
            Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondaryGroup == null) {
                break missingId;
            }
            id = R.id.sso_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.sso_arrow_image;
            ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }
            id = R.id.sso_link_image;
            ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
            if (linkImage == null) {
                break missingId;
            }
            id = R.id.sso_action_image;
            ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
            if (actionImage == null) {
                break missingId;
            }
            id = R.id.sso_account_layout;
            ConstraintLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountLayout == null) {
                break missingId;
            }
            id = R.id.sso_email_text;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }
            id = R.id.sso_name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.sso_notice_text;
            TextView noticeText = ViewBindings.findChildViewById(rootView, id);
            if (noticeText == null) {
                break missingId;
            }
            // The email row must be a LinearLayout and the account area above a ConstraintLayout;
            // each assignment checks the type of the view it finds.
            id = R.id.sso_email_layout;
            LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }
            id = R.id.sso_handle_input;
            EditText handleInput = ViewBindings.findChildViewById(rootView, id);
            if (handleInput == null) {
                break missingId;
            }
            id = R.id.sso_login_button;
            TextView loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            id = R.id.sso_verify_progress_bar;
            ProgressBar verifyProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (verifyProgressBar == null) {
                break missingId;
            }
            id = R.id.sso_other_login_text;
            TextView otherLoginText = ViewBindings.findChildViewById(rootView, id);
            if (otherLoginText == null) {
                break missingId;
            }
            // Reached only when all sixteen lookups returned a view. The root cast needs a
            // ConstraintLayout.
            return new FragmentOnboardingSsoMainBinding((ConstraintLayout) rootView, loadingGroup, accountGroup, secondaryGroup, progressBar, arrowImage, linkImage, actionImage, accountLayout, emailText, nameText, noticeText, emailLayout, handleInput, loginButton, verifyProgressBar, otherLoginText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if sso_verify_progress_bar is missing, fourteen lookups succeed, the fifteenth
        // breaks with id set to that ID, and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

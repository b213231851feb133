/*
 * Wraps the inflated zip code page so callers reach its text field and its two buttons through
 * fields instead of repeated lookups. Either inflate overload inflates the layout and hands the
 * root to bind. A caller that already has an inflated root can call bind directly. bind finds each
 * required child by ID and builds the binding, which stores only these view references.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout fragment_onboarding_zip_code (written by hand, shaped like a generated one): the zip code page (ZipCodeFragment). */
public final class FragmentOnboardingZipCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final EditText zipCodeInput;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final Button skipButton;

    /**
     * Public, so a caller can also build a binding from views it found itself; nothing here checks
     * the arguments.
     */
    public FragmentOnboardingZipCodeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText zipCodeInput, @NonNull Button submitButton, @NonNull Button skipButton) {
        this.rootView = rootView;
        this.zipCodeInput = zipCodeInput;
        this.submitButton = submitButton;
        this.skipButton = skipButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingZipCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingZipCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the root is added afterward only if
        // attachToParent is true, so a true flag requires a non-null parent; a non-null parent
        // also gives the root its layout parameters.
        View root = inflater.inflate(R.layout.fragment_onboarding_zip_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingZipCodeBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in the order below, and a missing view breaks out of this block with id still
        // naming it, so only the first missing view is reported.
        missingId:
        {
            id = R.id.zip_code_input;
            EditText zipCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (zipCodeInput == null) {
                break missingId;
            }
            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.skip_button;
            Button skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return new FragmentOnboardingZipCodeBinding((ConstraintLayout) rootView, zipCodeInput, submitButton, skipButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

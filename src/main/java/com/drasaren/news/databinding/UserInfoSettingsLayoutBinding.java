/*
 * Binds the user_info_settings_layout form to typed fields. Its LinearLayout root holds a handle
 * group (prefix text, input, clear image, error text), a display name group with the same four
 * parts, and a send button with an icon text and a progress bar. inflate creates the tree and
 * hands it to bind, which looks up all twelve children by ID in a fixed order. bind builds the
 * binding only if every child is found, and otherwise throws naming the first ID not found. The
 * constructor is public too, so callers can wrap views they already hold without those checks.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout user_info_settings_layout (written by hand, shaped like a generated one). */
public final class UserInfoSettingsLayoutBinding implements ViewBinding {
    /**
     * Not public; reached only through getRoot, which returns it typed as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout handleContainer;
    @NonNull
    public final TextView inputPrefix;
    @NonNull
    public final EditText handleInput;
    @NonNull
    public final ImageView handleClear;
    @NonNull
    public final TextView handleError;
    @NonNull
    public final LinearLayout displayNameContainer;
    @NonNull
    public final EditText displayNameInput;
    @NonNull
    public final ImageView displayNameClearButton;
    @NonNull
    public final TextView displayNameError;
    @NonNull
    public final FrameLayout sendButton;
    @NonNull
    public final TextView sendIcon;
    @NonNull
    public final ProgressBar loadingProgress;

    public UserInfoSettingsLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout handleContainer, @NonNull TextView inputPrefix, @NonNull EditText handleInput, @NonNull ImageView handleClear, @NonNull TextView handleError, @NonNull LinearLayout displayNameContainer, @NonNull EditText displayNameInput, @NonNull ImageView displayNameClearButton, @NonNull TextView displayNameError, @NonNull FrameLayout sendButton, @NonNull TextView sendIcon, @NonNull ProgressBar loadingProgress) {
        this.rootView = rootView;
        this.handleContainer = handleContainer;
        this.inputPrefix = inputPrefix;
        this.handleInput = handleInput;
        this.handleClear = handleClear;
        this.handleError = handleError;
        this.displayNameContainer = displayNameContainer;
        this.displayNameInput = displayNameInput;
        this.displayNameClearButton = displayNameClearButton;
        this.displayNameError = displayNameError;
        this.sendButton = sendButton;
        this.sendIcon = sendIcon;
        this.loadingProgress = loadingProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserInfoSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching, so the root lacks parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserInfoSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToParent false and attaches by hand, so the binding wraps the
        // layout's own root rather than the parent. A true flag with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.user_info_settings_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserInfoSettingsLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. A null result breaks out of the block with id still on
        // that view, and the code after the block turns id into its resource name for the message.
        // The order below is also the order of failure reports: if both handle_error and
        // send_button are missing, only handle_error is named.
        missingId: {
            id = R.id.handle_container;
            LinearLayout handleContainer = ViewBindings.findChildViewById(rootView, id);
            if (handleContainer == null) {
                break missingId;
            }
            id = R.id.input_prefix;
            TextView inputPrefix = ViewBindings.findChildViewById(rootView, id);
            if (inputPrefix == null) {
                break missingId;
            }
            id = R.id.handle_input;
            EditText handleInput = ViewBindings.findChildViewById(rootView, id);
            if (handleInput == null) {
                break missingId;
            }
            id = R.id.handle_clear;
            ImageView handleClear = ViewBindings.findChildViewById(rootView, id);
            if (handleClear == null) {
                break missingId;
            }
            id = R.id.handle_error;
            TextView handleError = ViewBindings.findChildViewById(rootView, id);
            if (handleError == null) {
                break missingId;
            }
            id = R.id.display_name_container;
            LinearLayout displayNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (displayNameContainer == null) {
                break missingId;
            }
            id = R.id.display_name_input;
            EditText displayNameInput = ViewBindings.findChildViewById(rootView, id);
            if (displayNameInput == null) {
                break missingId;
            }
            id = R.id.display_name_clear_button;
            ImageView displayNameClearButton = ViewBindings.findChildViewById(rootView, id);
            if (displayNameClearButton == null) {
                break missingId;
            }
            id = R.id.display_name_error;
            TextView displayNameError = ViewBindings.findChildViewById(rootView, id);
            if (displayNameError == null) {
                break missingId;
            }
            id = R.id.send_button;
            FrameLayout sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.send_icon;
            TextView sendIcon = ViewBindings.findChildViewById(rootView, id);
            if (sendIcon == null) {
                break missingId;
            }
            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }
            // Reached only when all twelve lookups found a view. The root must be a LinearLayout,
            // or this cast throws.
            return new UserInfoSettingsLayoutBinding((LinearLayout) rootView, handleContainer, inputPrefix, handleInput, handleClear, handleError, displayNameContainer, displayNameInput, displayNameClearButton, displayNameError, sendButton, sendIcon, loadingProgress);
        }
        // getResourceName gives the full package:type/name form of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

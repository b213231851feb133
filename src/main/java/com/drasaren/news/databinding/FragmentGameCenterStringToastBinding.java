/*
 * Gives typed access to a toast layout with a reward area, its reward text and a message text
 * under a RelativeLayout root. The inflate overloads end in bind. bind resolves the three views
 * through nested null checks and returns a binding only when all are present. Otherwise it throws
 * with the name of the first missing ID.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;

/** Binding of fragment_game_center_string_toast (the comment and reply reward toast). */
public final class FragmentGameCenterStringToastBinding implements ViewBinding {
    /**
     * Private, unlike the child views; callers reach the root through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ConstraintLayout rewardLayout;
    @NonNull
    public final TextView rewardText;
    @NonNull
    public final TextView messageText;

    public FragmentGameCenterStringToastBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout rewardLayout,
            @NonNull TextView rewardText, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.rewardLayout = rewardLayout;
        this.rewardText = rewardText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGameCenterStringToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGameCenterStringToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and then adds the root by hand when attachToParent is true, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_game_center_string_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGameCenterStringToastBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so whichever nested check fails leaves id on
        // that view's ID for the error below.
        int id = R.id.game_center_reward_layout;
        ConstraintLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
        if (rewardLayout != null) {
            id = R.id.game_center_reward_text;
            TextView rewardText = ViewBindings.findChildViewById(rootView, id);
            if (rewardText != null) {
                id = R.id.game_center_string_message;
                TextView messageText = ViewBindings.findChildViewById(rootView, id);
                if (messageText != null) {
                    // The cast requires the top element of the inflated view to be a
                    // RelativeLayout.
                    return new FragmentGameCenterStringToastBinding((RelativeLayout) rootView, rewardLayout,
                            rewardText, messageText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: with the reward layout and text present but no game_center_string_message, id
        // holds that ID and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to a toast layout with a message, a progress bar, a count text, and a reward
 * area with its text. inflate creates the view and passes it to bind. bind checks the five
 * children one inside another and returns a binding only when every lookup succeeds. Otherwise it
 * throws, naming the ID that was being tried. The reward area IDs are the same ones the string
 * toast binding uses.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;

/** Binding of fragment_game_center_toast (the reading-reward toast). */
public final class FragmentGameCenterToastBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot as a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ConstraintLayout rewardLayout;
    @NonNull
    public final TextView rewardText;

    public FragmentGameCenterToastBinding(@NonNull RelativeLayout rootView, @NonNull TextView messageText,
            @NonNull ProgressBar progressBar, @NonNull TextView countText, @NonNull ConstraintLayout rewardLayout,
            @NonNull TextView rewardText) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.countText = countText;
        this.rewardLayout = rewardLayout;
        this.rewardText = rewardText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGameCenterToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGameCenterToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; a true attachToParent adds the root afterwards and so needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_game_center_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGameCenterToastBinding bind(@NonNull View rootView) {
        // Each level of nesting first sets id, then looks the view up. A failed check falls out of
        // all the ifs with id still naming that view.
        int id = R.id.game_center_toast_message;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText != null) {
            id = R.id.game_center_toast_progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.game_center_toast_count;
                TextView countText = ViewBindings.findChildViewById(rootView, id);
                if (countText != null) {
                    // Same ID as in the string toast layout. Each binding looks it up only inside
                    // its own root view, so the two layouts can share it.
                    id = R.id.game_center_reward_layout;
                    ConstraintLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
                    if (rewardLayout != null) {
                        id = R.id.game_center_reward_text;
                        TextView rewardText = ViewBindings.findChildViewById(rootView, id);
                        if (rewardText != null) {
                            // Reached only when all five lookups are non-null. The root must be a
                            // RelativeLayout or the cast throws.
                            return new FragmentGameCenterToastBinding((RelativeLayout) rootView, messageText,
                                    progressBar, countText, rewardLayout, rewardText);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if only game_center_toast_count is missing, the first two checks pass, id holds
        // that ID, and the exception reports its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

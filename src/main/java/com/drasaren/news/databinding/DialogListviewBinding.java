/*
 * Binds the dialog_listview layout, a LinearLayout root holding a title, a ListView and a single
 * button. inflate builds the tree and bind resolves the three children by ID. bind throws with the
 * missing ID's resource name if any child is absent, so a returned binding always has all three
 * views.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout dialog_listview (written by hand, shaped like a generated one). */
public final class DialogListviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final ListView dialogList;
    @NonNull
    public final TextView dialogButton;

    /**
     * Only stores the views; bind is the caller in this class and passes them after confirming
     * each was found.
     */
    public DialogListviewBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle, @NonNull ListView dialogList, @NonNull TextView dialogButton) {
        this.rootView = rootView;
        this.dialogTitle = dialogTitle;
        this.dialogList = dialogList;
        this.dialogButton = dialogButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogListviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root without container layout params until it is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogListviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only shapes layout params here; attachToRoot stays false and
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_listview, parent, false);
        // With attachToParent true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogListviewBinding bind(@NonNull View rootView) {
        // Tracks the ID under lookup so the throw below can name the one that failed.
        int id;
        missingId: {
            // Title, list and button are checked in that order; with several missing, the earliest
            // in this order is the one reported.
            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }
            id = R.id.dialog_list;
            ListView dialogList = ViewBindings.findChildViewById(rootView, id);
            if (dialogList == null) {
                break missingId;
            }
            id = R.id.dialog_button;
            TextView dialogButton = ViewBindings.findChildViewById(rootView, id);
            if (dialogButton == null) {
                break missingId;
            }
            // Casts the root to LinearLayout; any other root type throws ClassCastException here.
            return new DialogListviewBinding((LinearLayout) rootView, dialogTitle, dialogList, dialogButton);
        }
        // Converts the failed ID into a name like "com.drasaren.news:id/dialog_list" for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the in-app login layout: two constraint Groups, texts for email, name and
 * notice, a continue button with its arrow and progress bar, a resend text, and an account area
 * with a divider. The inflate overloads end in bind. bind looks up the eleven children in a fixed
 * order inside a labelled block. The first absent view breaks out to a NullPointerException naming
 * its ID. Because the block's only normal exit is the return, an instance always has every view.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout fragment_mbid_inapp_login (written by hand, shaped like a generated one): the in-app login page (MbIdInAppLoginFragment). Its constructor takes the views in the order the fragment finds them. */
public final class FragmentMbidInappLoginBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A ConstraintLayout Group, so its visibility applies to every view it references in the
     * layout, not to one view.
     */
    @NonNull
    public final Group loadingView;
    @NonNull
    public final Group contentView;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final ImageView contNext1;
    @NonNull
    public final RelativeLayout btnContinue;
    @NonNull
    public final ProgressBar contLoading1;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final TextView btResend;
    @NonNull
    public final ConstraintLayout accountLayout;
    /**
     * Typed as plain View, so any view class under mbid_account_divider is accepted without a cast
     * failure.
     */
    @NonNull
    public final View accountDivider;

    public FragmentMbidInappLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Group loadingView, @NonNull Group contentView, @NonNull TextView emailText, @NonNull ImageView contNext1, @NonNull RelativeLayout btnContinue, @NonNull ProgressBar contLoading1, @NonNull TextView nameText, @NonNull TextView noticeText, @NonNull TextView btResend, @NonNull ConstraintLayout accountLayout, @NonNull View accountDivider) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.contentView = contentView;
        this.emailText = emailText;
        this.contNext1 = contNext1;
        this.btnContinue = btnContinue;
        this.contLoading1 = contLoading1;
        this.nameText = nameText;
        this.noticeText = noticeText;
        this.btResend = btResend;
        this.accountLayout = accountLayout;
        this.accountDivider = accountDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMbidInappLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMbidInappLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; a true attachToParent adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_mbid_inapp_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMbidInappLoginBinding bind(@NonNull View rootView) {
        // Updated before every lookup. After a break it still holds the ID that was not found,
        // which the code after the block reads.
        int id;
        missingId:
        {
            // The lookup order sets which missing view is reported first. With several absent,
            // only the earliest one here is named.
            id = R.id.mbid_loading_group;
            Group loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.mbid_content_group;
            Group contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.mbid_email_text;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }
            // The result is assigned to ImageView, so a view of another class with this ID throws
            // a ClassCastException in bind.
            id = R.id.mbid_continue_arrow;
            ImageView contNext1 = ViewBindings.findChildViewById(rootView, id);
            if (contNext1 == null) {
                break missingId;
            }
            id = R.id.mbid_continue_button;
            RelativeLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }
            id = R.id.mbid_continue_progress;
            ProgressBar contLoading1 = ViewBindings.findChildViewById(rootView, id);
            if (contLoading1 == null) {
                break missingId;
            }
            id = R.id.mbid_name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.mbid_notice_text;
            TextView noticeText = ViewBindings.findChildViewById(rootView, id);
            if (noticeText == null) {
                break missingId;
            }
            id = R.id.mbid_resend_button;
            TextView btResend = ViewBindings.findChildViewById(rootView, id);
            if (btResend == null) {
                break missingId;
            }
            id = R.id.mbid_account_layout;
            ConstraintLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountLayout == null) {
                break missingId;
            }
            id = R.id.mbid_account_divider;
            View accountDivider = ViewBindings.findChildViewById(rootView, id);
            if (accountDivider == null) {
                break missingId;
            }
            // Reached only when all eleven lookups succeed. The root must be a ConstraintLayout
            // for the cast to pass.
            return new FragmentMbidInappLoginBinding((ConstraintLayout) rootView, loadingView, contentView, emailText, contNext1, btnContinue, contLoading1, nameText, noticeText, btResend, accountLayout, accountDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if mbid_resend_button is missing, eight lookups succeed and the ninth breaks.
        // The exception message then ends with that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

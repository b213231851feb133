/*
 * One click handler for three actions, chosen by kind. Kind 0 starts login through the onboarding
 * bottom sheet, kind 1 asks the user to confirm logout, and the item constructor (kind 2) opens a
 * channel's profile URL in an in-app web dialog. The fields are typed Object and cast per kind, so
 * they must match the constructor used. Kinds 0 and 1 take a SettingsFragment and an ArrayMap of
 * analytics data; kind 2 takes a ChannelVectorItem and a context that is a FragmentActivity.
 */
package com.drasaren.news.ui.main;

import app.news.NewsUtils;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.ui.dialogs.MessageDialog;
import com.drasaren.news.ui.dialogs.fragments.ProfileWebDialogFragment;
import com.drasaren.news.ui.onboarding.OnboardingActivity;
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object context;

    /**
     * Only kinds 0 and 1 fit these arguments; the default branch would cast the map to
     * ChannelVectorItem.
     */
    public SettingsClickListener(SettingsFragment fragment, ArrayMap map, int kind) {
        this.kind = kind;
        this.context = fragment;
        this.payload = map;
    }

    /**
     * The context must be a FragmentActivity, because the default branch casts it to reach the
     * support fragment manager.
     */
    public SettingsClickListener(ChannelVectorItem item, Context context) {
        this.kind = 2;
        this.payload = item;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Sets the static pageSource before the sheet is shown.
                OnboardingActivity.pageSource = "settings";
                ArrayMap eventData = (ArrayMap)payload;
                // Writes into the map held by this listener, so the same map carries whichever
                // type was written last; a confirmed logout later overwrites it with
                // "oldUserLogout".
                eventData.put("type", "oldUserLogin");
                SettingsFragment fragment = (SettingsFragment)context;
                NewsUtils.logAnalyticsEvent(fragment.getContext(), "clickItem", eventData);
                new OnboardingBottomSheetDialog("").show(((FragmentActivity)fragment.getContext()).getSupportFragmentManager(), "OnboardingBottomSheetDialog");
                break;
            case 1:
                SettingsFragment settingsFragment = (SettingsFragment)context;
                // A dialog needs a live activity, so nothing is shown while the fragment is
                // detached or the activity is finishing.
                if ((settingsFragment.getActivity() != null) && !settingsFragment.getActivity().isFinishing()) {
                    MessageDialog dialog = new MessageDialog(settingsFragment.getActivity(),
                            settingsFragment.getActivity().getString(R.string.user_logout),
                            settingsFragment.getActivity().getString(R.string.user_logout_message));
                    // The confirm button runs SettingsLogoutRunnable kind 0 with this listener,
                    // through which it reaches the fragment, and with the same analytics map. The
                    // cancel button has no action.
                    dialog.setFirstButton(settingsFragment.getActivity().getString(R.string.confirm), new SettingsLogoutRunnable(0, this, (ArrayMap)payload));
                    dialog.setSecondButton(settingsFragment.getActivity().getString(R.string.cancel), null);
                    dialog.show();
                }
                break;
            default:
                new ProfileWebDialogFragment(((ChannelVectorItem)payload).getProfileURL()).show(((FragmentActivity)this.context).getSupportFragmentManager(), "inAppWeb");
                break;
        }
    }
}

/*
 * Long-press handler on a settings status text that copies an identifier to the clipboard and
 * confirms with a toast. The text's prefix decides which id is copied: the profile uuid from
 * global state, or the troubleshooting id from CommonLibBridge. It returns true to consume the
 * press, and false for other text or a detached fragment.
 */
package com.drasaren.news.ui.main;

import app.callbacks.AppGlobals;

import app.news.DeviceIdProvider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flurry.sdk.CommonLibBridge;
import com.drasaren.news.R;

public final class TroubleshootIdCopyListener implements View.OnLongClickListener {
    public final SettingsFragment fragment;
    public final TextView statusText;

    public TroubleshootIdCopyListener(SettingsFragment fragment, TextView statusText) {
        this.fragment = fragment;
        this.statusText = statusText;
    }

    @Override
    public final boolean onLongClick(View v) {
        String text = statusText.getText().toString();
        if (text.startsWith("Troubleshooting ID: ") && fragment.getContext() != null) {
            ClipboardManager clipboard = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied value comes from global state, not from the displayed text; the text only
            // decides which id is copied.
            ClipData clipData = ClipData.newPlainText("uuid", AppGlobals.state.appState.profile.uuid);
            clipboard.setPrimaryClip(clipData);
            DeviceIdProvider.showToast(fragment.getContext(), fragment.getContext().getString(R.string.dialog_profile_copied));
            return true;
        } else if (text.startsWith("ACPS ID: ") && fragment.getContext() != null) {
            ClipboardManager clipboard = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("acpsUuid", CommonLibBridge.getTroubleshootingId(fragment.getContext()));
            clipboard.setPrimaryClip(clip);
            DeviceIdProvider.showToast(fragment.getContext(), fragment.getContext().getString(R.string.dialog_acps_copied));
            return true;
        }
        return false;
    }
}

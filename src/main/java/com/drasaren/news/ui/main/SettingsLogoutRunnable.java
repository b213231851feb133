/*
 * Carries out a deferred action: kind 0 performs the logout confirmed in SettingsClickListener,
 * and any other kind sends a social comment through Client. Logout logs the analytics event and
 * blanks the stored account keys and the in-memory account state. It then drops queued callbacks
 * and requests, and sends a launch sync request. Finally it refreshes the fragment's account
 * section, records lastLogoutTime and posts LoginSettingUpdateEvent.
 */
package com.drasaren.news.ui.main;

import app.callbacks.AccountInfo;
import app.callbacks.GlobalState;
import app.callbacks.AppGlobals;
import app.news.NewsUtils;

import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.protocal.Client;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.LaunchSyncRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentRequest;

import app.events.LoginSettingUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public final class SettingsLogoutRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public SettingsLogoutRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // target is the click listener rather than the fragment; the fragment is read from
                // the listener's context field.
                SettingsClickListener logoutClickListener = (SettingsClickListener)target;
                ArrayMap eventData = (ArrayMap)payload;
                eventData.put("type", "oldUserLogout");
                GlobalState state = AppGlobals.state;
                SettingsFragment fragment = (SettingsFragment)logoutClickListener.context;
                NewsUtils.logAnalyticsEvent(fragment.getContext(), "clickItem", eventData);
                // Each key is written in its own editor with apply(), which commits to memory at
                // once and to disk asynchronously. Most string keys are overwritten with "" rather
                // than removed, while the onboarding page index key is removed.
                SharedPreferences.Editor ems = state.preferences.edit();
                ems.putString("sp-key-ems-verify-token", "").apply();
                state.preferences.edit().putString("sp-key-email", "").apply();
                state.preferences.edit().putString("sp-key-mb-id", "").apply();
                state.preferences.edit().putString("sp-key-user-handle", "").apply();
                state.preferences.edit().putString("sp-key-user-name", "").apply();
                state.preferences.edit().putString("sp-key-user-accesstoken", "").apply();
                state.preferences.edit().putLong("refresh-accesstoken-time", 0).apply();
                state.preferences.edit().remove("sp-key-onboarding-page-index").apply();
                // The in-memory account state is cleared as well, so code that reads it sees the
                // logged-out user without reading preferences again.
                AccountInfo accountInfo = state.appState.accountState;
                accountInfo.email = "";
                accountInfo.mbId = "";
                accountInfo.userHandle = "";
                accountInfo.loggedIn = false;
                // All state is cleared before the launch sync and the UI refresh, so both run
                // against the logged-out account.
                MbNewsApplication.pendingCallbacks.clear();
                MbNewsApplication.pendingRequests.clear();
                ClientProxy.instance((MbNewsApplication) state.application).sendRequest(MbNewsRequest.LAUNCH_SYNC, new LaunchSyncRequest());
                fragment.updateAccountSection();
                MbNewsApplication.lastLogoutTime = System.currentTimeMillis();
                EventBus.getDefault().post(new LoginSettingUpdateEvent());
                break;
            default:
                // For other kinds, target must be a Client and payload a SocialCommentRequest.
                Client.sendSocialComment((Client)target, (SocialCommentRequest)payload);
                break;
        }
    }
}

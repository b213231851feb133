package com.drasaren.news.ui.onboarding;

import app.callbacks.AppGlobals;
import app.callbacks.AppState;
import callbacks.UserState;

import app.news.NewsUtils;

import android.view.View;

import com.drasaren.news.MbNewsApplication;

/**
 * Handles the retry link. It logs the reaction, flags a resend and goes back a page. pageListener
 * must be set, because it is called without a null check.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final VerificationCodeFragment fragment;

    public RetryClickListener(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppState state = AppGlobals.current;
        // The resend flag is set before onBack, so it is already in place when the previous page
        // takes over.
        NewsUtils.logLoginReaction(fragment.getContext(), OnboardingActivity.pageSource, "verification", (String) ((UserState) state.userState).account.email, "retry", MbNewsApplication.debugMode);
        ((UserState) state.userState).account.resendRequested = true;
        ((OnboardingFragment.OnboardingPageListener) fragment.pageListener).onBack();
    }
}

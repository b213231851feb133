/*
 * Click listener for the verification page's retry text. It logs a "retry" login reaction with the
 * current email and sets the retry flag on the shared account state. Then it calls the fragment's
 * pageListener.onBack to return to the previous page.
 */
package com.drasaren.news.ui.onboarding;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.news.NewsUtils;

import android.view.View;

import com.drasaren.news.MbNewsApplication;

public final class RetryClickListener implements View.OnClickListener {
    public final VerificationCodeFragment fragment;

    public RetryClickListener(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GlobalState state = AppGlobals.state;
        NewsUtils.logLoginReaction(fragment.getContext(), OnboardingActivity.pageSource, "verification", state.appState.accountState.email, "retry", MbNewsApplication.isInAppLogin);
        state.appState.accountState.retry = true;
        fragment.pageListener.onBack();
    }
}

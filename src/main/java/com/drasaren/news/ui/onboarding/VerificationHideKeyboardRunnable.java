/*
 * Passed to the success dialog by VerificationCodeFragment. When the fragment has a page listener,
 * it clears the pin's focus, hides the soft keyboard using the pin view's window token, and
 * advances the pager. Without a listener nothing happens.
 */
package com.drasaren.news.ui.onboarding;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class VerificationHideKeyboardRunnable implements Runnable {
    public final VerificationCodeFragment fragment;

    public VerificationHideKeyboardRunnable(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.pageListener != null) {
            if (fragment.pinView != null) {
                fragment.pinView.clearFocus();
                InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragment.pinView.getWindowToken(), 0);
            }
            fragment.pageListener.onNext();
        }
    }
}

/*
 * Runnable that moves the intro fragment to the next page through pageListener.onNext, and does
 * nothing when no listener is set.
 */
package com.drasaren.news.ui.onboarding;

public final class IntroPageAdvancer implements Runnable {
    public final IntroFragment fragment;

    public IntroPageAdvancer(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.pageListener != null) {
            fragment.pageListener.onNext();
        }
    }
}

package com.drasaren.news.ui.utils;

import com.drasaren.news.ui.onboarding.OnboardingFragment;

/** An onboarding page that is not an OnboardingFragment (SubscribePromoteFragment): the host hands it its page listener. */
public interface OnBoardingPageCtrlListener {
    void setOnboardingPageListener(OnboardingFragment.OnboardingPageListener listener);
}

package com.drasaren.news.protocal.model;

/**
 * The server's settings of onboarding's login pages (stored as JSON under "sp-key-onboarding-settings"): whether the
 * cross-app login is left out, and whether the e-mail login is offered. Absent settings leave both off.
 */
public class OnboardingSettings {
    private boolean disableMbIdCrossAppLogin;
    private MbIdLoginSettings mbIdLoginSettings = new MbIdLoginSettings();

    public boolean getDisableMbIdCrossAppLogin() {
        return disableMbIdCrossAppLogin;
    }

    public MbIdLoginSettings getMbIdLoginSettings() {
        return mbIdLoginSettings;
    }

    public static class MbIdLoginSettings {
        private boolean enable;

        public boolean getEnable() {
            return enable;
        }
    }
}

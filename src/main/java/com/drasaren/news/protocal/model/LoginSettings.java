package com.drasaren.news.protocal.model;

/**
 * The server's look of the login pages (stored as JSON under NewsSourceConstants.LOGIN_SETTINGS_KEY): texts, colours
 * ("#RRGGBB"), sizes and margins (whole numbers, in sp or dp) and drawable names. Each one left out (null) keeps the
 * layout's own.
 */
public class LoginSettings {
    public Email emailPage;
    public Verification verificationPage;

    /** The e-mail page (EmailFragment). */
    public static class Email {
        public String title;
        public String titleColor;
        public String titleSize;
        public String titleTopMargin;
        public String logo;
        public String logoTopMargin;
        public String logoColor;
        public String logoHeight;
        public String noticeText;
        public String noticeSize;
        public String noticeColor;
        public String hintText;
        public String positiveText;
        public String positiveTextColor;
        public String positiveBackgroundColor;
        public String background;
        public String backgroundColor;
        public String retryTitle;
    }

    /** The code page (VerificationCodeFragment); hint may hold %s for the e-mail address. */
    public static class Verification {
        public String title;
        public String titleColor;
        public String titleSize;
        public String titleTopMargin;
        public String pinColor;
        public String hint;
        public String hintColor;
        public String hintSize;
        public String retry;
        public String retryColor;
        public String retrySize;
        public String logoTopMargin;
        public String logoHeight;
        public String logoWidth;
        public String logo;
        public String logoColor;
        public String step;
        public String stepTopMargin;
        public String stepHeight;
        public String background;
        public String backgroundColor;
    }
}

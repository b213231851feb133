package com.drasaren.news.protocal.model;

/**
 * The server's settings of the intro page of onboarding (stored as JSON under "sp-key-intro-settings"): whether it
 * is shown, and its background colour ("#RRGGBB") or drawable name.
 */
public class IntroSettings {
    public boolean enable;
    public String backgroundColor;
    public String background;
}

package app.platform;

/** Stand-in for a Google Mobile Ads SDK internal that AppDependencies holds under an app package: whether a setting is on, and its scale. */
public final class PrefsSettings {
    public boolean enabled;
    public float scale;
}

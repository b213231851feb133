package core;

/**
 * Switches of the app's configuration that screens read from AppGlobals.state.config.
 */
public final class AppConfig {
    /** Shows the magazine sources dialog under its other title. */
    public boolean enabledFlag;
}

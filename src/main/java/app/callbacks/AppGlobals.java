package app.callbacks;

/**
 * The app's global state: one holder, created with the class and filled by MbNewsApplication.onCreate.
 */
public final class AppGlobals {

    public static final GlobalState state = new GlobalState();

    private AppGlobals() {
    }
}

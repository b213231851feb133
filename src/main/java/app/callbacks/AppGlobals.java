package app.callbacks;

/**
 * The app's global state: one holder, created with the class and filled by MbNewsApplication.onCreate.
 */
public final class AppGlobals {

    public static final AppState2 state = new AppState2();

    private AppGlobals() {
    }
}

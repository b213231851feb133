package app.lifecycle;

/** Stand-in for a Google Mobile Ads SDK internal that AppDependencies holds under an app package: the one lifecycle object. */
public final class AppLifecycle {
    public static final AppLifecycle INSTANCE = new AppLifecycle();

    private AppLifecycle() {
    }
}

package app.platform;

/** Stand-in for a Google Mobile Ads SDK internal that AppDependencies holds under an app package: the platform helpers, one subclass per API level. */
public class OsCompat {
}

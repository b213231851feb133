package app.platform;

/** Stand-in for a Google Mobile Ads SDK internal that AppDependencies holds under an app package. */
public final class NetworkInfoProvider {
}

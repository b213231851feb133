package app.platform;

/** Stand-in for a Google Mobile Ads SDK internal: the platform helpers from API 24 on. */
public class OsCompatApi24 extends OsCompat {
}

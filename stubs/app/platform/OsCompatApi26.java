package app.platform;

/** Stand-in for a Google Mobile Ads SDK internal: the platform helpers from API 26 on. */
public class OsCompatApi26 extends OsCompatApi24 {
}

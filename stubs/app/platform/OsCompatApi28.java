package app.platform;

/** Stand-in for a Google Mobile Ads SDK internal: the platform helpers from API 28 on. */
public class OsCompatApi28 extends OsCompatApi26 {
}

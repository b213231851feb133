package app.platform;

/** Stand-in for a Google Mobile Ads SDK internal: the platform helpers from API 30 on. */
public class OsCompatApi30 extends OsCompatApi28 {
}

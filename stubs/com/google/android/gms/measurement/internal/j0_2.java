package com.google.android.gms.measurement.internal;

/** Stand-in for the shrunk measurement event names: the public name (a) of each internal one (c). */
public final class j0_2 {
    public static final String[] a = {"app_exception", "app_remove", "app_update", "first_open", "first_visit",
            "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open",
            "notification_receive", "os_update", "screen_view", "session_start", "user_engagement"};
    public static final String[] c = {"_ae", "_ui", "_au", "_f", "_v", "_iap", "_nd", "_nf", "_no", "_nr", "_ou", "_vs",
            "_s", "_e"};

    private j0_2() {
    }

    /** The name in to that stands at name's place in from, or null when from lacks it. */
    public static String f(String name, String[] from, String[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}

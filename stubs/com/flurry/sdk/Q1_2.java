package com.flurry.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for a Flurry SDK internal: the session manager, whose session (k) knows whether it is active (n). */
public final class Q1_2 {
    private static final Q1_2 INSTANCE = new Q1_2();
    public final Session k = new Session();

    public static Q1_2 a() {
        return INSTANCE;
    }

    public static final class Session {
        public final AtomicBoolean n = new AtomicBoolean(false);
    }
}

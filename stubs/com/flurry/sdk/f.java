package com.flurry.sdk;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for a Flurry SDK internal (the agent): whether it was started (k), and the events it logs. */
public final class f {
    public static final AtomicBoolean k = new AtomicBoolean(false);
    private static final f INSTANCE = new f();

    public static f j() {
        return INSTANCE;
    }

    public final void i(String eventId, int kind, Map<String, String> params, boolean timed, boolean standard) {
        Log.d("FlurryAgent", "logEvent " + eventId + " " + params);
    }
}

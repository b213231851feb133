package com.google.android.gms.measurement.internal;

import android.util.Log;

/** Stand-in for the shrunk measurement log, with its warning channel in f. */
public final class G_2 {
    public final Channel f = new Channel();

    public static final class Channel {
        public final void b(String message) {
            Log.w("FA", message);
        }

        public final void c(Object value, String message) {
            Log.w("FA", message + ": " + value);
        }
    }
}

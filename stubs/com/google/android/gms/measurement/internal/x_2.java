package com.google.android.gms.measurement.internal;

import android.os.Looper;

/** Stand-in for a shrunk measurement helper. */
public final class x_2 {
    private x_2() {
    }

    /** Whether the caller runs on the main thread. */
    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

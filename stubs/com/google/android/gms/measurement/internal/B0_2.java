package com.google.android.gms.measurement.internal;

/** Stand-in for the shrunk measurement screen tracker: the current screen, null until one is shown. */
public final class B0_2 {
    public volatile y0_2 c;
}

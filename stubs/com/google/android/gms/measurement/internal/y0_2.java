package com.google.android.gms.measurement.internal;

/** Stand-in for a shrunk measurement screen: its name and class. */
public final class y0_2 {
    public final String a;
    public final String b;

    public y0_2(String name, String screenClass) {
        this.a = name;
        this.b = screenClass;
    }
}

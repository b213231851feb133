package com.google.android.gms.measurement.internal;

/** Stand-in for a shrunk measurement user property: origin, name and value. */
public final class Z0_2 {
    public final String c;
    public final String d;
    private final Object value;

    public Z0_2(String origin, String name, Object value) {
        this.c = origin;
        this.d = name;
        this.value = value;
    }

    public final Object g() {
        return value;
    }
}

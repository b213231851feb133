package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/** Stand-in for the shrunk measurement root object: the parts of the measurement SDK, made together. */
public final class b0_2 {
    public final Clock n = DefaultClock.getInstance();
    public final G_2 i = new G_2();
    public final a0 j = new a0();
    public final b1_2 l = new b1_2();
    public final B0_2 o = new B0_2();
    public final v0_2 p = new v0_2(this);
    private final w_2 exposures = new w_2();

    /** The ad-exposure tracker. */
    public final w_2 k() {
        return exposures;
    }

    /** Checks that a part was made. */
    public static void g(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Checks that a part was made. */
    public static void h(Object part) {
        g(part);
    }

    /** Checks that a part was made. */
    public static void i(Object part) {
        g(part);
    }
}

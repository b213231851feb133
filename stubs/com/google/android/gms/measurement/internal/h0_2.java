package com.google.android.gms.measurement.internal;

/** Stand-in for a shrunk measurement base class: a part that knows its root object. */
public class h0_2 {
    public final b0_2 a;

    public h0_2(b0_2 root) {
        this.a = root;
    }
}

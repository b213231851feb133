package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: one of the shared objects AppDependencies holds. */
public final class Q9 {
    public final int kind;

    public Q9(int kind) {
        this.kind = kind;
    }
}

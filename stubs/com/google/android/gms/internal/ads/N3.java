package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: one of the shared objects AppDependencies holds. */
public final class N3 {
    public final int kind;

    public N3(int kind) {
        this.kind = kind;
    }
}

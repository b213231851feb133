package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: one of the shared objects AppDependencies holds. */
public final class jl {
    public final int kind;

    public jl(int kind) {
        this.kind = kind;
    }
}

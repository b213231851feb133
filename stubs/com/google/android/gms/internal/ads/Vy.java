package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: one of the shared objects AppDependencies holds. */
public final class Vy {
    public final byte flags;
    public final int kind;

    public Vy(byte flags, int kind) {
        this.flags = flags;
        this.kind = kind;
    }
}

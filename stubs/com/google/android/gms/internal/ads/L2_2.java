package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: a callback bound to its Zh holder. */
public final class L2_2 {
    public final Zh owner;
    public final int kind;

    public L2_2(Zh owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}

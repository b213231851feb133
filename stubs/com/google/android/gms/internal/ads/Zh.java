package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: a holder with its current value (d), its callback (e) and its lock (f). */
public final class Zh {
    public Object d;
    public L2_2 e;
    public Object f;
}

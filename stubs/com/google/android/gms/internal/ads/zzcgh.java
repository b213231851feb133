package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: a banner's web view events. */
public interface zzcgh {
    void f(int value);

    void g(boolean flag);
}

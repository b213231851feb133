package com.google.android.gms.cloudmessaging;

/** Stand-in for a cloud-messaging internal: a connection's state (c), its two ends (d, e) and its lock (f). */
public final class k_2 {
    public int c;
    public Object d;
    public Object e;
    public Object f;
}

package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;

/** Stand-in for a Google Play services internal: a client's connection manager, with its client (d). */
public final class A_2 {
    public final Api.Client d;
    public long timeoutMillis;

    public A_2(Api.Client client) {
        this.d = client;
    }

    /** Disconnects when the client is idle. */
    public final void e() {
        d.disconnect();
    }

    /** Sets the idle timeout. */
    public final void f(long millis) {
        timeoutMillis = millis;
    }
}

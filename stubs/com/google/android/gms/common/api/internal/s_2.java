package com.google.android.gms.common.api.internal;

import android.content.Context;

import java.util.concurrent.locks.Lock;

/** Stand-in for a Google Play services internal: an API client's connecting state. */
public final class s_2 {
    public final x_2 owner;
    public final Lock lock;
    public final Context e;
    public boolean connecting;

    public s_2(x_2 owner, Object j, Object k, Object f, Object l, Lock lock, Context context) {
        this.owner = owner;
        this.lock = lock;
        this.e = context;
    }

    /** Starts connecting. */
    public final void i() {
        connecting = true;
    }
}

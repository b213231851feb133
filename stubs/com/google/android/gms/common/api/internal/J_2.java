package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Google Play services internal: a connection task with its failure listener (i). */
public final class J_2 {
    public final Listener i;

    public J_2(Listener listener) {
        this.i = listener;
    }

    public interface Listener {
        void b(ConnectionResult result);
    }
}

package com.google.firebase.concurrent;

import android.os.StrictMode;

/** Stand-in for a Firebase concurrency internal: the priority (c) and strict-mode policy (d) of a pool's threads. */
public final class a_2 {
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public a_2(int priority, StrictMode.ThreadPolicy policy) {
        this.c = priority;
        this.d = policy;
    }
}

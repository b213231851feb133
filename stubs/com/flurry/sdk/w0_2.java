package com.flurry.sdk;

/** Stand-in for a shrunk class that holds a call (e). */
public final class w0_2 {
    public final Object e;

    public w0_2(Object call) {
        this.e = call;
    }
}

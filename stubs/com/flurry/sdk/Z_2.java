package com.flurry.sdk;

/** Stand-in for a Flurry SDK internal (a shrunk class with several kinds) that the app holds and hands on. */
public final class Z_2 {
    public final int kind;

    public Z_2(int kind) {
        this.kind = kind;
    }
}

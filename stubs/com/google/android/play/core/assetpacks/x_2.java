package com.google.android.play.core.assetpacks;

/** Stand-in for a Play Core internal: a link of a provider chain, whose d is the next link or the context. */
public final class x_2 {
    public final Object d;

    public x_2(Object next) {
        this.d = next;
    }
}

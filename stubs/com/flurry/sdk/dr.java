package com.flurry.sdk;

/** Stand-in for a Flurry SDK internal: whether a part is ready. */
public interface dr {
    boolean l();
}

package com.flurry.sdk;

/** Stand-in for a Flurry SDK internal marker interface. */
public interface fr {
}

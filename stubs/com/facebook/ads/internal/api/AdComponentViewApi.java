package com.facebook.ads.internal.api;

/** Stand-in for Audience Network's per-view API handle. */
public interface AdComponentViewApi {
}

package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads SDK internal: one of the shared objects AppDependencies holds. */
public final class X9 {
}

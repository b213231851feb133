package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for a Google Mobile Ads SDK internal: its log. */
public final class o8 {
    private o8() {
    }

    public static void C(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void E(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

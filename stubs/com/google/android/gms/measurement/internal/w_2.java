package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the shrunk ad-exposure tracker: when each ad unit's exposure began, and how long each lasted. */
public final class w_2 {
    public final Map<String, Long> started = new HashMap<>();
    public final Map<String, Long> exposureMillis = new HashMap<>();

    /** Begins the exposure of adUnitId at elapsedRealtime. */
    public final synchronized void f(long elapsedRealtime, String adUnitId) {
        started.put(adUnitId, elapsedRealtime);
    }

    /** Ends the exposure of adUnitId at elapsedRealtime, adding its length. */
    public final synchronized void g(long elapsedRealtime, String adUnitId) {
        Long start = started.remove(adUnitId);
        if (start != null) {
            Long sum = exposureMillis.get(adUnitId);
            exposureMillis.put(adUnitId, (sum == null ? 0L : sum) + elapsedRealtime - start);
        }
    }
}

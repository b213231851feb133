package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the shrunk measurement utilities: event ids and copies of property bundles. */
public final class b1_2 {
    private final AtomicLong lastEventId = new AtomicLong();

    /** A copy of each conditional user property, so callers cannot change the stored ones. */
    public static ArrayList n(List properties) {
        ArrayList<Bundle> copies = new ArrayList<>(properties.size());
        for (Object property : properties) {
            copies.add(new Bundle((Bundle) property));
        }
        return copies;
    }

    /** The next event id. */
    public final long h0() {
        return lastEventId.incrementAndGet();
    }
}

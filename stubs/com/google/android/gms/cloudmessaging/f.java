package com.google.android.gms.cloudmessaging;

import com.google.android.gms.measurement.internal.Z0_2;
import com.google.android.gms.measurement.internal.h0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for a shrunk measurement query (kind 1: the user properties of an origin, by name prefix, internal ones
 * only when asked), run on the measurement worker; it answers through the reference and wakes the waiting caller.
 */
public final class f implements Runnable {
    private final h0_2 eventService;
    private final AtomicReference<List<Z0_2>> answer;
    private final String origin;
    private final String namePrefix;
    private final boolean includeInternal;
    private final int kind;

    public f(h0_2 eventService, AtomicReference<List<Z0_2>> answer, String origin, String namePrefix,
            boolean includeInternal, int kind) {
        this.eventService = eventService;
        this.answer = answer;
        this.origin = origin;
        this.namePrefix = namePrefix;
        this.includeInternal = includeInternal;
        this.kind = kind;
    }

    @Override
    public void run() {
        List<Z0_2> found = new ArrayList<>();
        synchronized (eventService.a.p) {
            for (Z0_2 property : eventService.a.p.userProperties) {
                if ((origin == null || origin.equals(property.c))
                        && (namePrefix == null || property.d.startsWith(namePrefix))
                        && (includeInternal || !property.d.startsWith("_"))) {
                    found.add(property);
                }
            }
        }
        synchronized (answer) {
            answer.set(found);
            answer.notify();
        }
    }
}

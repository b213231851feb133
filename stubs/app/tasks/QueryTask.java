package app.tasks;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.b1_2;
import com.google.android.gms.measurement.internal.h0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for a shrunk measurement query (kind 2: the conditional user properties of an origin, by name prefix),
 * run on the measurement worker; it answers through the reference and wakes the waiting caller.
 */
public final class QueryTask implements Runnable {
    private final h0_2 eventService;
    private final AtomicReference answer;
    private final String origin;
    private final String namePrefix;
    private final int kind;

    public QueryTask(h0_2 eventService, AtomicReference answer, String origin, String namePrefix, int kind) {
        this.eventService = eventService;
        this.answer = answer;
        this.origin = origin;
        this.namePrefix = namePrefix;
        this.kind = kind;
    }

    @Override
    public void run() {
        List<Bundle> found = new ArrayList<>();
        synchronized (eventService.a.p) {
            for (Bundle property : eventService.a.p.conditionalProperties) {
                if ((origin == null || origin.equals(property.getString("origin")))
                        && (namePrefix == null || property.getString("name", "").startsWith(namePrefix))) {
                    found.add(property);
                }
            }
        }
        synchronized (answer) {
            answer.set(b1_2.n(found));
            answer.notify();
        }
    }
}

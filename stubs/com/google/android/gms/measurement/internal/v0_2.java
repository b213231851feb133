package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the shrunk measurement event service: keeps the logged events, the conditional user properties and the
 * user properties in memory.
 */
public final class v0_2 extends h0_2 {
    public final List<Bundle> events = new ArrayList<>();
    public final List<Bundle> conditionalProperties = new ArrayList<>();
    public final List<Z0_2> userProperties = new ArrayList<>();
    private final String appInstanceId = UUID.randomUUID().toString();

    public v0_2(b0_2 root) {
        super(root);
    }

    /** Sets a conditional user property, stamped with its creation time. */
    public final synchronized void r(Bundle property, long creationTimestamp) {
        Bundle copy = new Bundle(property);
        copy.putLong("creation_timestamp", creationTimestamp);
        i(copy.getString("name"), null, null);
        conditionalProperties.add(copy);
    }

    /** Logs an event. */
    public final synchronized void k(String origin, String name, Bundle params, boolean checkName, boolean fromApp, long timestamp) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params);
        event.putLong("timestamp", timestamp);
        events.add(event);
    }

    /** Clears the conditional user property of that name. */
    public final synchronized void i(String name, String clearEventName, Bundle clearEventParams) {
        for (Iterator<Bundle> it = conditionalProperties.iterator(); it.hasNext(); ) {
            if (it.next().getString("name", "").equals(name)) {
                it.remove();
            }
        }
    }

    /** The app instance id. */
    public final String z() {
        return appInstanceId;
    }
}

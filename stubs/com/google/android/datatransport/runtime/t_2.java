/*
 * Keeps events in memory, reporting success at once; datatransport stores and uploads them
 * instead.
 */
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportScheduleCallback;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a datatransport internal (a transport): keeps the events sent through its context (a). */
public final class t_2<T> implements Transport<T> {
    public final TransportContext a;
    public final List<Event<T>> sent = new ArrayList<>();

    public t_2(TransportContext context) {
        this.a = context;
    }

    @Override
    public synchronized void send(Event<T> event) {
        sent.add(event);
    }

    @Override
    public void schedule(Event<T> event, TransportScheduleCallback callback) {
        send(event);
        callback.onSchedule(null);
    }
}

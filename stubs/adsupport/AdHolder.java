package adsupport;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Google Mobile Ads SDK holder of pending ad events, handed on by dispatch(). */
public final class AdHolder {

    private final List<Runnable> pending;

    public AdHolder(List<Runnable> pending) {
        this.pending = pending;
    }

    public void dispatch() {
        List<Runnable> events;
        synchronized (this) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
    }
}

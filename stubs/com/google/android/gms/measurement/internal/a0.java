package com.google.android.gms.measurement.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** Stand-in for the shrunk measurement worker: one thread that runs the queries and answers through a reference. */
public final class a0 {
    private volatile Thread thread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        thread = new Thread(runnable, "Measurement Worker");
        thread.setDaemon(true);
        return thread;
    });

    /** Whether the caller runs on the worker thread. */
    public final boolean q() {
        return Thread.currentThread() == thread;
    }

    /**
     * Runs task on the worker and waits up to timeoutMs for it to set and notify answer; the answer stays null when
     * none came in time.
     */
    public final void j(AtomicReference answer, long timeoutMs, String label, Runnable task) {
        synchronized (answer) {
            executor.execute(task);
            try {
                answer.wait(timeoutMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

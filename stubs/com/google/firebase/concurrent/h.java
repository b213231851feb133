package com.google.firebase.concurrent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/** Stand-in for a Firebase concurrency internal: a future completed once, with a result (a) or an exception (b). */
public final class h {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;
    private Throwable error;

    public final synchronized void a(Object value) {
        if (done.getCount() > 0) {
            result = value;
            done.countDown();
        }
    }

    public final synchronized void b(Throwable exception) {
        if (done.getCount() > 0) {
            error = exception;
            done.countDown();
        }
    }

    public final Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }
}

package com.android.volley;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Stand-in for a Volley internal: runs each task on a handler's thread. */
public final class f implements Executor {
    public final int kind;
    private final Handler handler;

    public f(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}

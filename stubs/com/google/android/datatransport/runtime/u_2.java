package com.google.android.datatransport.runtime;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a datatransport internal (the runtime): its uploader (d). */
public final class u_2 {
    private static final u_2 INSTANCE = new u_2();
    public final Uploader d = new Uploader();

    public static u_2 a() {
        return INSTANCE;
    }

    /** Keeps each upload asked for: the context and the attempt. */
    public static final class Uploader {
        public final List<TransportContext> uploads = new ArrayList<>();

        public synchronized void a(TransportContext context, int attempt) {
            uploads.add(context);
        }
    }
}

package com.flurry.sdk;

import com.bumptech.glide.load.engine.c_2;

import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for a shrunk Glide internal (active resources): the queue of cleared references (e), dropped in i. */
public final class i0 {
    public final ReferenceQueue<Object> e = new ReferenceQueue<>();
    public final Map<Object, c_2> active = new ConcurrentHashMap<>();

    /** Forgets a resource whose reference was cleared. */
    public final void i(c_2 reference) {
        active.remove(reference.key, reference);
    }
}

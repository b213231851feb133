package com.bumptech.glide.load.engine;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Stand-in for a Glide internal: a weak reference to an active resource, with its key. */
public final class c_2 extends WeakReference<Object> {
    public final Object key;

    public c_2(Object key, Object resource, ReferenceQueue<Object> queue) {
        super(resource, queue);
        this.key = key;
    }
}

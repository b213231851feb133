package com.bumptech.glide;

/** Stand-in for a Glide internal: a request manager, which adds itself to its lifecycle (e). */
public final class l_2 {
    public final Lifecycle e;

    public l_2(Lifecycle lifecycle) {
        this.e = lifecycle;
    }

    public interface Lifecycle {
        void a(l_2 manager);
    }
}

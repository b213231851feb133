package com.applovin.exoplayer2.l;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a message handler and its messages. */
public final class w_2 {
    public static final class b_2 {
    }

    /** The plain stand-in handles no message. */
    public static void a(w_2 handler, b_2 message) {
    }
}

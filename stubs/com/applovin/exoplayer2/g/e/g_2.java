package com.applovin.exoplayer2.g.e;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a frame predicate. */
public final class g_2 {
    private g_2() {
    }

    public interface a_2 {
        boolean evaluate(int a, int b, int c, int d, int e);
    }

    /** The plain stand-in accepts no frame. */
    public static boolean c(int a, int b, int c, int d, int e) {
        return false;
    }
}

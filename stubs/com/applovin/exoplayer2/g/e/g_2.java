package com.applovin.exoplayer2.g.e;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): an ID3 frame predicate (by the tag's major version and the four bytes of the frame id). */
public final class g_2 {
    private g_2() {
    }

    public interface a_2 {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }

    /** The plain stand-in accepts no frame. */
    public static boolean c(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }
}

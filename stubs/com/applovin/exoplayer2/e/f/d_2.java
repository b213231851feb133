package com.applovin.exoplayer2.e.f;

import com.applovin.exoplayer2.e.B_2;
import com.applovin.exoplayer2.e.h_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): one container format's extractor factory; the plain stand-in has no extractor. */
public final class d_2 {
    private d_2() {
    }

    public static h_2[] e() {
        return B_2.b();
    }

    /** Whether an ID3 frame is wanted, by the tag's major version and the four bytes of the frame id; the plain stand-in wants none. */
    public static boolean f(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }
}

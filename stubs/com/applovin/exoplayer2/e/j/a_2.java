package com.applovin.exoplayer2.e.j;

import com.applovin.exoplayer2.e.B_2;
import com.applovin.exoplayer2.e.h_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): one container format's extractor factory; the plain stand-in has no extractor. */
public final class a_2 {
    private a_2() {
    }

    public static h_2[] d() {
        return B_2.b();
    }
}

package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.m_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): the analytics collector. */
public final class a_2 {
    /** The plain stand-in dispatches nothing. */
    public static void s(b_2 listener, m_2 flags) {
    }

    /** The plain stand-in dispatches nothing. */
    public static void x(a_2 collector) {
    }
}

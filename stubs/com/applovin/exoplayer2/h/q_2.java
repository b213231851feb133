package com.applovin.exoplayer2.h;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): the media source events. */
public final class q_2 {
    public static final class a_2 {
        /** The plain stand-in dispatches nothing. */
        public static void d(a_2 dispatcher, q_2 listener, m_2 load) {
        }
    }
}

package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.h;
import com.applovin.exoplayer2.v_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): the video renderer events. */
public final class n_2 {
    public static final class a_2 {
        /** The plain stand-in dispatches nothing. */
        public static void j(a_2 dispatcher, String decoderName) {
        }

        /** The plain stand-in dispatches nothing. */
        public static void f(a_2 dispatcher, o_2 videoSize) {
        }

        /** The plain stand-in dispatches nothing. */
        public static void g(a_2 dispatcher, Exception error) {
        }

        /** The plain stand-in dispatches nothing. */
        public static void e(a_2 dispatcher, v_2 format, h evaluation) {
        }
    }
}

package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.h;
import com.applovin.exoplayer2.v_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): the audio renderer events. */
public final class g_2 {
    public static final class a_2 {
        /** The plain stand-in dispatches nothing. */
        public static void a(a_2 dispatcher, String decoderName) {
        }

        /** The plain stand-in dispatches nothing. */
        public static void d(a_2 dispatcher, v_2 format, h evaluation) {
        }
    }
}

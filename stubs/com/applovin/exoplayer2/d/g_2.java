package com.applovin.exoplayer2.d;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): the DRM session events. */
public final class g_2 {
    public static final class a_2 {
        /** The plain stand-in dispatches nothing. */
        public static void e(a_2 dispatcher, g_2 listener, Exception error) {
        }
    }
}

package com.applovin.exoplayer2.m.a;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a video frame processor. */
public final class i {
    /** The plain stand-in dispatches nothing. */
    public static void a(i processor) {
    }
}

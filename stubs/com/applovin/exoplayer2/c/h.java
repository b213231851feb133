package com.applovin.exoplayer2.c;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a decoder reuse evaluation. */
public final class h {
}

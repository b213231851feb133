package com.applovin.exoplayer2.m;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a video size. */
public final class o_2 {
}

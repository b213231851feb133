package com.applovin.exoplayer2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a media format. */
public final class v_2 {
}

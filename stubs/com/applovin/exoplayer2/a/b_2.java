package com.applovin.exoplayer2.a;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): an analytics listener. */
public interface b_2 {
}

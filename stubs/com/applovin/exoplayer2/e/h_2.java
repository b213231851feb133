package com.applovin.exoplayer2.e;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a media extractor. */
public interface h_2 {
}

package com.applovin.exoplayer2.h;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a media load. */
public final class m_2 {
}

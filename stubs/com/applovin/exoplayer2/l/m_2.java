package com.applovin.exoplayer2.l;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a set of event flags. */
public final class m_2 {
}

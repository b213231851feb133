package com.applovin.exoplayer2.ui;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a player notification view. */
public final class d_2 {
    /** The plain stand-in dispatches nothing. */
    public static void b(d_2 view) {
    }
}

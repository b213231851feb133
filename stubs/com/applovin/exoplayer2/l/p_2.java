package com.applovin.exoplayer2.l;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a set of listeners. */
public final class p_2 {
    private p_2() {
    }

    public interface b_2<T> {
        void invoke(T listener, m_2 flags);
    }
}

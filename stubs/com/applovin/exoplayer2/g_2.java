package com.applovin.exoplayer2;

import android.os.Bundle;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): an object kept in a Bundle, and its creator. */
public interface g_2 {
    interface a_2<T extends g_2> {
        T fromBundle(Bundle bundle);
    }
}

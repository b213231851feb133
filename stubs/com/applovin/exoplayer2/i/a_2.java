package com.applovin.exoplayer2.i;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): an object kept in a Bundle. */
public final class a_2 implements g_2 {
    public final Bundle bundle;

    private a_2(Bundle bundle) {
        this.bundle = bundle;
    }

    public static com.applovin.exoplayer2.i.a_2 b(Bundle bundle) {
        return new com.applovin.exoplayer2.i.a_2(bundle);
    }
}

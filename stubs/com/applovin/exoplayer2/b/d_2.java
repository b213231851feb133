package com.applovin.exoplayer2.b;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): an object kept in a Bundle. */
public final class d_2 implements g_2 {
    public final Bundle bundle;

    private d_2(Bundle bundle) {
        this.bundle = bundle;
    }

    public static d_2 b(Bundle bundle) {
        return new d_2(bundle);
    }
}

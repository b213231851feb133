package com.applovin.exoplayer2.j;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): track selection, with its objects kept in a Bundle. */
public final class c_2 {
    private c_2() {
    }

    public static final class c_3 implements g_2 {
        public final Bundle bundle;

        private c_3(Bundle bundle) {
            this.bundle = bundle;
        }

        public static c_3 d(Bundle bundle) {
            return new c_3(bundle);
        }
    }

    public static final class e_2 implements g_2 {
        public final Bundle bundle;

        private e_2(Bundle bundle) {
            this.bundle = bundle;
        }

        public static e_2 b(Bundle bundle) {
            return new e_2(bundle);
        }
    }
}

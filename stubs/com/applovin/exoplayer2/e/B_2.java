package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): the default extractor factory. */
public final class B_2 {
    private B_2() {
    }

    public static h_2[] a(l_2 factory, Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.createExtractors();
    }

    /** The plain stand-in bundles no extractor. */
    public static h_2[] b() {
        return new h_2[0];
    }
}

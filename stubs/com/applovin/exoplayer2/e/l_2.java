package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** Stand-in for an AppLovin SDK internal (its bundled ExoPlayer): a factory of media extractors. */
public interface l_2 {
    h_2[] createExtractors();

    /** The extractors for a stream at uri with those response headers; by default, the same as createExtractors(). */
    default h_2[] a(Uri uri, Map<String, List<String>> responseHeaders) {
        return createExtractors();
    }
}

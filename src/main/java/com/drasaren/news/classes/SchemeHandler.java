package com.drasaren.news.classes;

import android.content.Context;
import android.net.Uri;

import app.news.DeviceIdProvider;

/**
 * Opens a link that is not a web page (the app's own mbnews:// links of pushes and feed sections, another
 * app's links) through the app that handles it.
 */
public final class SchemeHandler {

    private SchemeHandler() {
    }

    /** True when the link was handed on; false for a web page (the caller loads it) or a link nothing opens. */
    public static boolean handleScheme(Context context, String scheme) {
        if (context == null || scheme == null || scheme.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        String kind = uri.getScheme();
        if (kind == null || kind.equals("http") || kind.equals("https")) {
            return false;
        }
        return DeviceIdProvider.openExternal(context, scheme);
    }
}

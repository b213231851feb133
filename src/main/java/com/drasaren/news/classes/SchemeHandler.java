package com.drasaren.news.classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

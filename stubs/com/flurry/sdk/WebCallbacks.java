package com.flurry.sdk;

import android.app.Activity;

/** Stand-in for a shrunk common-library interface: told when the bridge web page is ready. */
public interface WebCallbacks {
    void onReady(Activity activity);
}

package com.onesignal;

import android.app.Activity;

/**
 * Stand-in for the two package-private members of OneSignal 4.x's OneSignal class that the app's code calls
 * under the shrunk name e1: its log call and the activity it tracks. Its public members (sendTag, sendTags,
 * removeNotification, getDeviceState) are called as OneSignal's own.
 */
public final class e1 {

    private e1() {
    }

    /** OneSignal.Log: level 1 (NONE) to 7 (VERBOSE), one above OneSignal.LOG_LEVEL's ordinal. */
    public static void b(int level, String message, Throwable throwable) {
        OneSignal.Log(OneSignal.LOG_LEVEL.values()[level - 1], message, throwable);
    }

    /** OneSignal.getCurrentActivity: the resumed activity OneSignal tracks, or null. */
    public static Activity k() {
        return OneSignal.getCurrentActivity();
    }
}

package com.drasaren.news.classes;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen for a while when a push is shown, so that the user sees it.
 */
public final class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    private WakeLocker() {
    }

    /** Turns the screen on and keeps it on for timeoutMs; a lock still held from an earlier push is let go. */
    public static synchronized void acquire(Context context, long timeoutMs) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "news:push");
        wakeLock.acquire(timeoutMs);
    }
}

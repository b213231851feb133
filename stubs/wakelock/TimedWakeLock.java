package wakelock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Stand-in for Google Play services' timed wake lock: a reference-counted partial wake lock that a
 * timeout can force off (app.runner.TaskRunnable kind 1).
 */
public final class TimedWakeLock {

    public final Object lock = new Object();
    public final String name;
    public int refCount;
    private final PowerManager.WakeLock wakeLock;

    /** Takes the lock for the first holder. */
    public TimedWakeLock(Context context, String name) {
        this.name = name;
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
        this.wakeLock.setReferenceCounted(false);
        this.wakeLock.acquire();
        this.refCount = 1;
    }

    public boolean isHeld() {
        return wakeLock.isHeld();
    }

    /** Forgets who holds the lock; the count alone says how many releases it still takes. */
    public void resetHolders() {
        synchronized (lock) {
            if (refCount <= 0) {
                wakeLock.release();
            }
        }
    }

    public void release() {
        synchronized (lock) {
            refCount--;
            if (refCount <= 0 && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}

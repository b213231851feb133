package tracking;

import android.os.Build;

/** Stand-in for the Flurry SDK's check that it can run here (Flurry needs API 16 or later). */
public final class FlurrySupport {

    private FlurrySupport() {
    }

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}

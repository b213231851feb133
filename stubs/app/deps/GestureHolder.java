package app.deps;

import com.google.android.gms.internal.ads.P2_2;

/** Stand-in for a Google Mobile Ads SDK internal: the holder of an ad view's gesture handler (TouchDispatcher). */
public final class GestureHolder {
    public P2_2 gestureHandler;
}

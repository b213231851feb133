package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's native-ad loader. No ad network is reachable here, so every load
 * reports "no fill" (code 204) to the listener, asynchronously on the main thread as the SDK does.
 */
public class MaxNativeAdLoader {

    public static final int NO_FILL = 204;

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    /**
     * Ignores adView; the MAX loader renders a loaded ad into it.
     */
    public void loadAd(MaxNativeAdView adView) {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onNativeAdLoadFailed(adUnitId, new NoFill());
            }
        });
    }

    /**
     * Empty here; the MAX loader frees the given ad.
     */
    public void destroy(MaxAd nativeAd) {
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static final class NoFill implements MaxError {
        @Override
        public int getCode() {
            return NO_FILL;
        }

        @Override
        public String getMessage() {
            return "No fill";
        }

        @Override
        public String toString() {
            return "MaxError{code=" + NO_FILL + ", message=No fill}";
        }
    }
}

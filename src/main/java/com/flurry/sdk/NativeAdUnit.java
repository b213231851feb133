package com.flurry.sdk;

import android.content.Context;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import nativeads.AdUnitState;
import nativeads.NativeAdListener;

/**
 * The app's native ad unit (kept in Flurry's package, merged with the crash-handler
 * registry that CrashHandler fans out to): it loads the AppLovin MAX native ad of one ad unit
 * into its template view and keeps the unit's state for the feed's ad rows.
 */
public final class NativeAdUnit {

    /** The registry role's default handler, run after the registered ones. */
    public Object defaultHandler;
    /**
     * The ad role's AdUnitState, read by the feed's ad rows; the registry role's WeakHashMap whose
     * keys are the registered handlers.
     */
    public Object state;

    public NativeAdUnit(Context context, String adUnitId, MaxNativeAdViewBinder binder) {
        MaxNativeAdLoader loader = new MaxNativeAdLoader(adUnitId, context);
        MaxNativeAdView templateView = new MaxNativeAdView(binder, context);
        AdUnitState state = new AdUnitState(adUnitId, loader, templateView, 5000L);
        this.state = state;
        loader.setNativeAdListener(new NativeAdListener(state, this, loader));
        loader.loadAd(templateView);
    }
}

package com.google.android.gms.ads.mediation.customevent;

/** Plain stand-in for the Google Mobile Ads SDK (an ad SDK, not on the class path): a custom banner's listener. */
public interface CustomEventBannerListener {
}

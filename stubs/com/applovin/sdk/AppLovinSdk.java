package com.applovin.sdk;

/**
 * Stand-in for AppLovin's SDK entry point (the ad SDK can't be had here): only the initialization
 * callback type the app implements. Nothing is initialized, so no ad is ever served.
 */
public final class AppLovinSdk {

    private AppLovinSdk() {
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}

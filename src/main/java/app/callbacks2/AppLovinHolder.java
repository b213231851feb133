package app.callbacks2;

import android.content.Context;

import com.flurry.sdk.NativeAdUnit;

/**
 * The app's AppLovin MAX state: the context the SDK is started with and, once the SDK is
 * initialised (SwitchingCallback.onSdkInitialized), the native ad unit the feed's ad rows show.
 */
public final class AppLovinHolder {

    public static final AppLovinHolder instance = new AppLovinHolder();

    public Context context;
    public NativeAdUnit nativeAdUnit;

    private AppLovinHolder() {
    }
}

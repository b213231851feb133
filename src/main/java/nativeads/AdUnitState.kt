package nativeads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One native ad unit: its loader and template view, the ad and view it holds now, and the
 * backoff of its reloads. NativeAdListener fills it; the feed's ad rows show its adView.
 */
class AdUnitState(
    @JvmField val adUnitId: String,
    @JvmField val loader: MaxNativeAdLoader?,
    @JvmField val templateView: MaxNativeAdView?,
    /** How often a retry looks again whether the app came back to the foreground. */
    @JvmField val retryDelay: Long = 5000L
) {
    /** Failures since the last load; the retry delay doubles with each. */
    @JvmField
    var backoffCount = 0.0

    @JvmField
    var nativeAd: MaxAd? = null

    @JvmField
    var adView: MaxNativeAdView? = null

    /** Pending retries run here, on the main thread, and end with it. */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

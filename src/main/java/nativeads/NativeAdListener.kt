/*
 * Reacts to native ad loader callbacks for one ad unit by updating the shared AdUnitState. A
 * successful load resets the backoff counter, destroys any earlier ad and stores the new ad and
 * view; a failure computes a capped exponential delay and launches AdRetryCoroutine in the state's
 * scope.
 */
package nativeads

import android.util.Log
import android.widget.RelativeLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.flurry.sdk.NativeAdUnit
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.launch

internal class NativeAdListener(
    private val adState: AdUnitState,
    private val adUnit: NativeAdUnit,
    private val loader: MaxNativeAdLoader
) : MaxNativeAdListener() {

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, nativeAd: MaxAd) {
        // Revenue is per impression, so multiplying by 1000 logs it as CPM.
        Log.d("AdStreamLog", "Native Loaded => AdUnit: ${nativeAd.adUnitId}, Network: ${nativeAd.networkName}, Placement: ${nativeAd.networkPlacement}, CPM: ${String.format("%.3f", nativeAd.revenue * 1000)}")
        adState.backoffCount = 0.0
        nativeAd.revenue
        // The previous ad is destroyed through the loader before being replaced, so only the
        // newest ad is held.
        adState.nativeAd?.let { loader.destroy(it) }
        adState.nativeAd = nativeAd
        adState.adView = nativeAdView
        // The view fills its parent's width and wraps its content's height.
        adState.adView?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        adUnit.defaultHandler
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        // Delay is 5 s × 2^min(4, backoffCount): counts 0, 1, 2, 3 give 5000, 10000, 20000 and
        // 40000 ms, and 4 or more caps at 80000 ms.
        val retryDelay = 5 * TimeUnit.SECONDS.toMillis(2.0.pow(min(4.0, adState.backoffCount)).toLong())
        // Incremented after the delay is computed, so the first failure waits 5 s.
        adState.backoffCount++
        Log.d("AdStreamLog", "Native Load Failed => AdUnit $adUnitId, $error next retry time $retryDelay ms")
        adState.scope.launch {
            AdRetryCoroutine(retryDelay, adUnit, adState).run()
        }
        adUnit.defaultHandler
    }

    override fun onNativeAdClicked(nativeAd: MaxAd) {
        adUnit.defaultHandler
    }
}

/*
 * Waits out a retry delay, then keeps polling while the process is neither foreground nor visible,
 * and finally asks the unit's loader to load into its template view. The first wait uses the
 * constructor's delay; each later wait uses adState.retryDelay.
 */
package nativeads

import android.app.ActivityManager
import android.util.Log
import com.flurry.sdk.NativeAdUnit
import kotlinx.coroutines.delay

internal class AdRetryCoroutine (
    private val retryDelay: Long,
    private val adUnit: NativeAdUnit,
    private val adState: AdUnitState
) {

    suspend fun run() {
        delay(retryDelay)
        // Keep waiting while the app is neither in the foreground nor visible
        while (
            !listOf(
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ).contains(
                ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }.importance
            )
        ) {
            delay(adState.retryDelay)
            Log.d("AdStreamLog", "Native Load Failed => App in background, AdUnit ${adState.adUnitId} next retry time ${adState.retryDelay} ms")
        }
        // loader is nullable; when it is null the retry ends without loading.
        adState.loader?.loadAd(adState.templateView)
    }
}

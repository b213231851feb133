package app.webbridge

import android.app.Activity
import com.flurry.sdk.WebCallbacks

/**
 * What the web bridge does once a job it started is done: kind 1 (after a reload) tells the
 * callbacks that the app is ready again.
 */
class CallbackAction(@JvmField val callbacks: WebCallbacks, private val kind: Int) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        if (kind == 1) callbacks.onReady(activity)
    }
}

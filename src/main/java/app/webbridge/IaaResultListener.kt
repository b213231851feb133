package app.webbridge

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import app.iaa.IaaHelper
import app.iaa.IaaHtmlBase
import app.iaa.IaaHtmlConfig
import com.flurry.sdk.CommonLibBridge
import com.synelix.commonlib.IaaDetails
import org.json.JSONObject

/**
 * Shows the IAA that a page's "iaa" command asked for, once IaaHelper has built it; the dialog
 * appears after its first page has loaded. Its links go to the listener of the common lib's IAAs
 * (CommonLibBridge.iaaListener), which takes the app's own mbnews:// links.
 */
class IaaResultListener(private val activity: Activity, private val config: JSONObject) : UrlInterceptor(0) {

    override fun onIaaDetails(details: IaaDetails?) {
        if (details == null || activity.isFinishing || activity.isDestroyed) return
        (IaaHelper.iaaState.value as IaaHtmlBase?)?.showDialog(activity, IaaHtmlConfig(this, false))
    }

    override fun shouldOverrideUrlLoading(activity: Activity, view: WebView?, url: String?): Boolean =
        CommonLibBridge.iaaListener?.shouldOverrideUrlLoading(activity, view, url) ?: super.shouldOverrideUrlLoading(activity, view, url)

    override fun onPageLoaded(url: String) {
        Log.d("IaaManager", "iaa shown: $url, config = $config")
    }
}

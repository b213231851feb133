package app.webbridge

import android.app.Activity
import android.util.Log
import app.iaa.IaaHelper
import app.iaa.IaaHtmlBase
import app.iaa.IaaHtmlConfig
import com.synelix.commonlib.IaaDetails
import org.json.JSONObject

/**
 * Shows the IAA that a page's "iaa" command asked for, once IaaHelper has built it; the dialog
 * appears after its first page has loaded.
 */
class IaaResultListener(private val activity: Activity, private val config: JSONObject) : UrlInterceptor(0) {

    override fun onIaaDetails(details: IaaDetails?) {
        if (details == null || activity.isFinishing || activity.isDestroyed) return
        (IaaHelper.iaaState.value as IaaHtmlBase?)?.showDialog(activity, IaaHtmlConfig(this, false))
    }

    override fun onPageLoaded(url: String) {
        Log.d("IaaManager", "iaa shown: $url, config = $config")
    }
}

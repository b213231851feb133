/*
 * Delays showing the dialog until the WebView's first page has finished loading, then notifies the
 * interceptor and shows it, while keeping the base URL routing.
 */
package app.iaa.html

import android.app.Activity
import app.iaa.IaaHtmlConfig
import com.synelix.commonlib.iaa.html.FocusableWebView
import android.webkit.WebView

class DialogShowClient(private val activity: Activity, private val webView: FocusableWebView, private val callback: IaaHtmlConfig, private val dialogController: HtmlIaaDialog): BaseWebClient(dialogController, activity, callback){
    override fun onPageFinished(view: WebView, url: String) {
        // A finishing or destroyed activity cannot host the dialog, so nothing is shown.
        if (activity.isFinishing || activity.isDestroyed){
            return
        }

        // Show the dialog only once, after the first page has finished loading
        if (!webView.isFirstLoad){
            return
        }

        // Cleared before showing, so later page loads in the same WebView skip the rest of this
        // method.
        webView.isFirstLoad = false
        try {
            callback.interceptor?.onPageLoaded(url)
            dialogController.dialog?.show()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

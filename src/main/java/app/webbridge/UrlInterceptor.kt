package app.webbridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import com.synelix.commonlib.IaaDetails

/**
 * Decides what a web view of the app does with a URL, and hears how an IAA request went: the
 * details it yielded and the page it showed. The base leaves web pages to the web view and opens
 * any other scheme (market:, intent:, mailto: ...) outside the app; subclasses add their own.
 */
open class UrlInterceptor(@JvmField val pageId: Int) {

    /**
     * Returns true when the URL was handled here, so the web view must not load it.
     */
    open fun shouldOverrideUrlLoading(activity: Activity, view: WebView?, url: String?): Boolean {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false
        return try {
            val intent = if (url.startsWith("intent:")) {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Log.w("UrlInterceptor", "no app for $url (page $pageId)")
            false
        } catch (e: java.net.URISyntaxException) {
            false
        }
    }

    /**
     * Called once per IAA request, with null details when nothing could be shown.
     */
    open fun onIaaDetails(details: IaaDetails?) {}

    /**
     * Called when an IAA page has loaded and is shown.
     */
    open fun onPageLoaded(url: String) {}
}

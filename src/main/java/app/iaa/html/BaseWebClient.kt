/*
 * Sends every URL the WebView would navigate to, from either shouldOverrideUrlLoading overload,
 * through handleUrl, whose Boolean result tells the WebView whether the load was handled. A
 * configured interceptor decides alone; otherwise a default UrlInterceptor(0) decides.
 */
package app.iaa.html

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.iaa.IaaHtmlConfig
import app.webbridge.UrlInterceptor

abstract class BaseWebClient(private val dialogController: HtmlIaaDialog, private val activity: Activity, private val callback: IaaHtmlConfig) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(activity, callback.interceptor, view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(activity, callback.interceptor, view,request.url.toString())
    }

    private fun handleUrl(activity: Activity, interceptor: UrlInterceptor?, view: WebView,  url:String):Boolean {
        interceptor?.let{
            return it.shouldOverrideUrlLoading(activity, view, url)
        }
        // The dialog is closed only on this path, so a configured interceptor that handles a
        // market link leaves it open.
        if (url.startsWith("market://")){
            dialogController.close()
        }
        return UrlInterceptor(0).shouldOverrideUrlLoading(activity, view, url)
    }
}

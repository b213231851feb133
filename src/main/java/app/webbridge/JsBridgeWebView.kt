package app.webbridge

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import com.flurry.sdk.WebCallbacks
import org.json.JSONArray
import org.json.JSONObject

/**
 * The common lib's hidden web view: it runs the app's bridge page, takes its commands through
 * JsBridge, and passes the app's events (page read, left, scrolled to the bottom...) to it.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class JsBridgeWebView(activity: Activity, callbacks: WebCallbacks) : WebView(activity) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        addJavascriptInterface(JsBridge(activity, callbacks), "JsBridge")
    }

    /**
     * Calls the page's onAppEvent(name, appInfo, packages) on the main thread.
     */
    fun sendEvent(appInfo: JSONObject, event: String, packages: JSONArray) {
        val script = "window.onAppEvent && window.onAppEvent(${JSONObject.quote(event)}, $appInfo, $packages);"
        post { evaluateJavascript(script, null) }
    }
}

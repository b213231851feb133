package app.summary

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment

/**
 * The web views' chrome: kind 0 (the summary popup) opens the links the summary opens in a new
 * window outside the app; kind 2 (the article) moves the article's progress bar; kind 1 (the
 * profile page) keeps the defaults.
 */
class ChromeClient(private val target: Any, private val kind: Int) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (kind == 2) {
            val progressBar = (target as WebDialogFragment).progressBar ?: return
            progressBar.progress = newProgress
            progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        if (kind != 0) return false
        // The new window's first URL is taken from a throwaway web view and opened outside.
        val opener = WebView(view.context)
        opener.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(v: WebView, url: String): Boolean {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                v.destroy()
                return true
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = opener
        resultMsg.sendToTarget()
        return true
    }
}

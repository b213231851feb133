package app.summary

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drasaren.news.databinding.SummarizePopwindowViewBinding

/**
 * Swaps the popup's loading row for the summary page once the page has loaded.
 */
class SummarizeWebViewClient(
    private val binding: SummarizePopwindowViewBinding,
    private val popupManager: SummarizePopupManager
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (url == "about:blank") return
        binding.loadingLayout.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        popupManager.isLoaded = true
    }
}

package app.summary

import android.webkit.JavascriptInterface
import com.drasaren.news.viewmodal.ChatAIViewModal

/**
 * "drasarenAIClient" in the summary page: the page closes the popup, and tells when the
 * article's comments changed so that the dialog asks for them again.
 */
class AIClientInterface(private val viewModel: ChatAIViewModal) {

    @JavascriptInterface
    fun close() {
        viewModel.dismissEvent.postValue(true)
    }

    @JavascriptInterface
    fun onCommentChanged() {
        viewModel.commentChanged.postValue(true)
    }
}

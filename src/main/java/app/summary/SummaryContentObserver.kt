package app.summary

import android.view.View
import androidx.lifecycle.Observer
import com.drasaren.news.databinding.SummarizePopwindowViewBinding
import com.drasaren.news.viewmodal.ChatAIViewModal

/**
 * Loads the summary page into the popup, in the app's theme and with the user's token; an empty
 * content shows the loading row again.
 */
class SummaryContentObserver(
    private val accessToken: String,
    private val isDarkMode: Boolean,
    private val binding: SummarizePopwindowViewBinding,
    private val viewModel: ChatAIViewModal
) : Observer<String> {

    override fun onChanged(content: String) {
        if (content.isEmpty()) {
            binding.loadingLayout.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
            return
        }
        val headers = HashMap<String, String>()
        if (accessToken.isNotEmpty()) headers["Authorization"] = "Bearer $accessToken"
        binding.webView.loadUrl("$content&darkmode=$isDarkMode", headers)
        viewModel.isLoading.value = false
    }
}

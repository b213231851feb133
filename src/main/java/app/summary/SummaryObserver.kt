package app.summary

import android.content.Context
import android.util.Log
import androidx.lifecycle.Observer
import com.drasaren.news.viewmodal.ChatAIViewModal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands the summary page of the article to the popup's content once its address is known. The
 * popup's scope is cancelled when it closes, so a late address is dropped. Kind 1 (a reopened
 * popup) keeps a summary page that is already there.
 */
class SummaryObserver(
    private val scope: CoroutineScope,
    private val viewModel: ChatAIViewModal,
    private val url: String,
    private val context: Context,
    private val kind: Int
) : Observer<String?> {

    override fun onChanged(summaryUrl: String?) {
        if (summaryUrl.isNullOrEmpty()) return
        if (kind == 1 && viewModel.summaryContent.value == summaryUrl) return
        Log.d("ann_chat", "[SummarizePopupWindow]summary of $url: $summaryUrl (${context.packageName})")
        scope.launch { viewModel.summaryContent.postValue(summaryUrl) }
    }
}

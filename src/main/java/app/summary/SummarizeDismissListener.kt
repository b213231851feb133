package app.summary

import android.view.View
import android.widget.PopupWindow
import app.ui.WebDialogCallback
import com.drasaren.news.viewmodal.ChatAIViewModal
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * When a new summary popup closes: stops following the header, cancels the popup's work, drops
 * its observers, remembers the article so that the same one reuses the popup, and lets the
 * dialog restore its summarize button.
 */
class SummarizeDismissListener(
    private val popupManager: SummarizePopupManager,
    private val anchorRef: WeakReference<out View?>,
    private val scope: CoroutineScope,
    private val viewModel: ChatAIViewModal,
    private val contentObserver: SummaryContentObserver,
    private val loadingObserver: PopupStateObserver,
    private val summaryObserver: SummaryObserver,
    private val dismissObserver: PopupStateObserver,
    private val dismissCallback: WebDialogCallback
) : PopupWindow.OnDismissListener {

    /** The clean-up this popup shares with a reused one. */
    private val reopenCleanUp =
        ReopenDismissListener(popupManager, anchorRef, viewModel, summaryObserver, dismissObserver, dismissCallback)

    override fun onDismiss() {
        scope.cancel()
        viewModel.summaryContent.removeObserver(contentObserver)
        viewModel.isLoading.removeObserver(loadingObserver)
        popupManager.prevUrl = popupManager.currentUrl
        reopenCleanUp.onDismiss()
    }
}

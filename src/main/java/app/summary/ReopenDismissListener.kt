/*
 * Clears what a reused summary popup registered once it closes: the anchor's layout listener, the
 * summary and close-request observers, and the pending close request, then notifies the dialog;
 * SummarizeDismissListener runs it after its own clean-up.
 */
package app.summary

import android.view.View
import android.widget.PopupWindow
import app.ui.WebDialogCallback
import com.drasaren.news.viewmodal.ChatAIViewModal
import java.lang.ref.WeakReference

/**
 * When a reused summary popup closes: the same clean-up as SummarizeDismissListener for the
 * observers the reuse added.
 */
class ReopenDismissListener(
    private val popupManager: SummarizePopupManager,
    private val anchorRef: WeakReference<out View?>,
    private val viewModel: ChatAIViewModal,
    private val summaryObserver: SummaryObserver,
    private val dismissObserver: PopupStateObserver,
    private val dismissCallback: WebDialogCallback
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // The anchor is held weakly; if it is already gone, there is no listener left to detach.
        anchorRef.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(popupManager.layoutListener)
        viewModel.summaryUrl.removeObserver(summaryObserver)
        viewModel.dismissEvent.removeObserver(dismissObserver)
        // LiveData hands its last value to a new observer, so a leftover true would close the next
        // popup at once.
        viewModel.dismissEvent.value = false
        dismissCallback.invoke("")
    }
}

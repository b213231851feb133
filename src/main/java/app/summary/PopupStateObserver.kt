package app.summary

import androidx.lifecycle.Observer
import com.drasaren.news.viewmodal.ChatAIViewModal

/**
 * Kinds 0 and 1 (target the popup manager, on the view model's dismissEvent): close the popup
 * when the summary page asks. Kind 2 (target the view model, on isLoading): once the summary is
 * loading no more, a close request left from an earlier popup is cleared.
 */
class PopupStateObserver(private val target: Any, private val kind: Int) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (kind == 2) {
            if (!value) (target as ChatAIViewModal).dismissEvent.value = false
            return
        }
        if (value) (target as SummarizePopupManager).popupWindow?.dismiss()
    }
}

package app.highlight

import android.widget.PopupWindow
import app.callbacks.AppGlobals
import app.ui.WebDialogCallback

/**
 * When the summary highlight closes: closed with its icon, it counts one more showing; tapped,
 * it hands on to the dialog's callback, which opens the summary (true) or only restores the
 * button (false).
 */
class DismissListener(private val callback: WebDialogCallback) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        if (SummaryHighlight.closedByUser) {
            AppGlobals.state.preferences.edit()
                .putInt("sp-key-show-summary-highlight", SummaryHighlight.showCount + 1).apply()
        }
        callback.invoke(!SummaryHighlight.closedByUser)
    }
}

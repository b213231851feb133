package app.listeners

import com.drasaren.news.ui.dialogs.ReportCommentDialog
import com.drasaren.news.ui.dialogs.ReportMainDialog

/** Forwards the chosen report reason to the main dialog and closes both dialogs. */
class ReportConfirmCallback(
    val dialog: ReportMainDialog,
    val commentDialog: ReportCommentDialog
) : Function2<String, String, Unit> {
    /**
     * p1 is the comment id and p2 the chosen category, as passed from ReportActionClickListener
     * kind 0. The comment dialog closes before its parent.
     */
    override fun invoke(p1: String, p2: String) {
        val parent = dialog
        parent.primaryOption?.invoke(p1, p2)
        commentDialog.dismiss()
        parent.dismiss()
    }
}

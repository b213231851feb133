/*
 * Handles the confirm step of the comment report dialog, the block-user prompt, and the menu popup
 * for comment replies, chosen by kind. The fields keep fixed names but hold different types per
 * branch: commentId may be a CommentReplyViewHolder and context a SingleChoiceAdapter. Kind 1
 * builds a MessageDialog. Its first button runs a DispatchRunnable, its second a
 * SwitchingRunnable, and its dismissal notifies the parent ReportMainDialog through
 * ReportDismissListener.
 */
package app.listeners

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import app.vector.listeners.CommentReplyMenuItemClickListener
import app.dispatch.DispatchRunnable
import app.news.ClickLogger
import app.reward2.SwitchingRunnable
import com.drasaren.news.R
import com.drasaren.news.classes.SingleChoiceAdapter
import com.drasaren.news.protocal.model.CommentMessageItem
import com.drasaren.news.protocal.model.CommentReplyVectorItem
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.ui.dialogs.MessageDialog
import com.drasaren.news.ui.dialogs.ReportCommentDialog
import com.drasaren.news.ui.dialogs.ReportMainDialog
import com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder

/** Click listener for report and comment reply actions, selected by [kind]. */
class ReportActionClickListener private constructor(
    val kind: Int,
    val commentId: Any?,
    val context: Any?,
    val item: Any?,
    val dialog: Any?
) : View.OnClickListener {

    /**
     * This constructor fixes kind 1, the block-user prompt.
     */
    constructor(context: Context, item: CommentMessageItem, dialog: com.drasaren.news.ui.dialogs.ReportMainDialog, commentId: String)
            : this(1, commentId, context, item, dialog)

    /**
     * Kind comes last here; values other than 0 and 1 reach the reply popup branch.
     */
    constructor(context: Any?, commentId: Any?, item: Any?, dialog: Any?, kind: Int)
            : this(kind, commentId, context, item, dialog)

    override fun onClick(v: View) {
        val self = commentId
        val selfA = context
        val selfB = item
        val selfC = dialog
        when (kind) {
            // A chosenIndex below 0 means no reason was picked, and confirm only dismisses the
            // dialog. For example, with chosenIndex 1 the second string of the array is passed
            // with the comment id to reportSelection. The index must lie inside that array.
            0 -> {
                val adapter = selfA as SingleChoiceAdapter
                val chosen = adapter.chosenIndex
                val dlg = selfC as ReportCommentDialog
                if (chosen >= 0) {
                    val selection = adapter.chosenIndex
                    val category = (selfB as Array<String>)[adapter.chosenIndex]
                    val commentId = self as String
                    Log.v("ReportCommentDialog", "confirm $commentId $selection $category")
                    // If reportSelection is null, nothing is invoked and the dialog stays open.
                    dlg.reportSelection?.invoke(commentId, selfB[adapter.chosenIndex])
                } else {
                    dlg.dismiss()
                }
            }
            // The hint string is formatted with the target item's displayName as its argument.
            1 -> {
                val context = selfA as Context
                val title = context.resources.getString(R.string.report)
                val subtitle = context.resources.getString(R.string.FmtStr_report_hint)
                val targetItem = selfB as CommentMessageItem
                val hintLine = String.format(subtitle, targetItem.displayName)
                val msgDialog = MessageDialog(context, title, hintLine)
                val button1Label = context.getString(R.string.block_user)
                val parentDlg = selfC as com.drasaren.news.ui.dialogs.ReportMainDialog
                val commentId = self as String
                // The block button hands the parent dialog, comment id, item and this message
                // dialog to DispatchRunnable, so the dialog can be closed from there.
                msgDialog.setFirstButton(button1Label, DispatchRunnable(parentDlg, commentId, targetItem, msgDialog, 1))
                val button2Label = context.getString(R.string.cancel)
                msgDialog.setSecondButton(button2Label, SwitchingRunnable(parentDlg, 3))
                // The dismiss listener uses kind 1, while MultiActionClickListener kind 0 attaches
                // kind 0 to the comment dialog.
                msgDialog.setOnDismissListener(ReportDismissListener(parentDlg, 1))
                msgDialog.show()
            }
            else -> {
                // The reply popup has the same geometry and entries as MultiActionClickListener
                // kind 2, but its item clicks receive both the parent comment and the reply.
                val itemView = self as CommentReplyViewHolder
                val context = selfA as Context
                val popup = ListPopupWindow(context)
                popup.width = ClickLogger.dpToPx(125)
                // The popup is as tall as its list.
                popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popup.anchorView = v
                popup.horizontalOffset = ClickLogger.dpToPx(-50)
                popup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_list_popup_list_window))
                val adapter = ArrayAdapter.createFromResource(context, R.array.CommentReplyButton, R.layout.popup_list_item)
                popup.setAdapter(adapter)
                val parentItem = selfB as CommentVectorItem
                val reply = selfC as CommentReplyVectorItem
                popup.setOnItemClickListener(CommentReplyMenuItemClickListener(itemView, parentItem, reply, popup))
                popup.show()
            }
        }
    }
}

/*
 * Handles clicks for report, profile, comment-popup and magazine-item actions, chosen by kind. The
 * public constructors reorder their arguments into the private one: the magazine constructor fixes
 * kind 3, and the general constructor lets the caller pick the kind. Kind 0 attaches three
 * listeners to a new ReportCommentDialog, so a confirmed reason, a cancel or a dismiss each
 * reaches the parent ReportMainDialog. The magazine branch logs analytics and sets static pending
 * fields on WebDialogFragment before it opens the link.
 */
package app.listeners

import android.content.Context
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.callbacks.AppGlobals
import app.news.ClickLogger
import app.news.DeviceIdProvider
import app.news.NewsUtils
import com.drasaren.news.R
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.protocal.model.MagazineVectorItem
import com.drasaren.news.ui.dialogs.ReportCommentDialog
import com.drasaren.news.ui.dialogs.ReportMainDialog
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import com.drasaren.news.ui.social.UserInfoSettingFragment
import com.drasaren.news.ui.vector.view.holder.CommentViewHolder
import com.drasaren.news.ui.vector.view.holder.MagazineListViewHolder

/** Click listener that runs one of several actions, selected by [kind]. */
class MultiActionClickListener private constructor(
    val kind: Int,
    val holder: Any?,
    val context: Any?,
    val item: Any?
) : View.OnClickListener {

    /**
     * Kind 3 matches no explicit branch, so it runs the magazine else branch.
     */
    constructor(holder: MagazineListViewHolder, item: MagazineVectorItem, context: Context)
            : this(3, holder, context, item)

    /**
     * Any kind outside 0 to 2 also reaches the magazine branch, which requires the item to be a
     * MagazineVectorItem.
     */
    constructor(context: Any?, holder: Any?, kind: Int, item: Any?)
            : this(kind, holder, context, item)

    override fun onClick(v: View) {
        val selfA = context
        val selfB = item
        val selfC = holder
        when (kind) {
            // Here holder carries the comment id and item the parent dialog. ReportConfirmCallback
            // calls the parent's primaryOption, then dismisses both dialogs.
            0 -> {
                val dlg = ReportCommentDialog(selfA as Context, selfC as String)
                val parentDlg = selfB as ReportMainDialog
                dlg.reportSelection = ReportConfirmCallback(parentDlg, dlg)
                dlg.setOnCancelListener(CancelDispatchListener(parentDlg, 0))
                dlg.setOnDismissListener(ReportDismissListener(parentDlg, 0))
                dlg.show()
            }
            // Holder and item are both strings, passed to updateProfile in that order.
            1 -> {
                Log.d("kim_de", "rlUserInfoLogin click")
                (selfA as UserInfoSettingFragment).updateProfile(selfC as String, selfB as String)
            }
            // The popup is 125 dp wide and shifted 50 dp left of the clicked view, the same
            // geometry as the reply popup in ReportActionClickListener; its item clicks go to
            // PopupItemClickListener.
            2 -> {
                val holder = selfC as CommentViewHolder
                val context = selfA as Context
                val popup = ListPopupWindow(context)
                popup.width = ClickLogger.dpToPx(125)
                popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popup.anchorView = v
                popup.horizontalOffset = ClickLogger.dpToPx(-50)
                popup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_list_popup_list_window))
                val adapter = ArrayAdapter.createFromResource(context, R.array.CommentReplyButton, R.layout.popup_list_item)
                popup.setAdapter(adapter)
                val parentItem = selfB as CommentVectorItem
                popup.setOnItemClickListener(PopupItemClickListener(holder, parentItem, 1, popup))
                popup.show()
            }
            else -> {
                // The analytics params hold type, tab, tabPage and url, and they are logged before
                // any navigation.
                val magazine = selfB as MagazineVectorItem
                Log.v("robin_debug", "MagazineListViewHolder setOnRootClickListener " + magazine.actionURL)
                val params = ArrayMap<String, Any?>()
                params["type"] = magazine.type
                val store = AppGlobals.state
                params["tab"] = store.appState.homeSettingsState.tab
                params["tabPage"] = store.appState.homeSettingsState.tabPage
                params["url"] = magazine.actionURL
                val ctx = selfA as Context
                NewsUtils.logAnalyticsEvent(ctx, "clickItem", params)
                ClickLogger.logItemClick(ctx, magazine)
                // The pending fields are assigned before the external-open attempt, so they are
                // set whether or not the in-app dialog is shown.
                WebDialogFragment.pendingSource = "from_magazine"
                WebDialogFragment.pendingMagazineItem = magazine
                if (!DeviceIdProvider.tryOpenExternal(ctx, magazine.actionURL)) {
                    WebDialogFragment.newInstance(magazine.appearance.mainTitle, magazine.actionURL)
                        .show((ctx as FragmentActivity).supportFragmentManager, "InAppWeb")
                }
            }
        }
    }
}

/*
 * Finishes building the comment bottom sheet once its dialog is shown. For kind 0 it creates the
 * fragment's comment toolbar and two toast views, pins them to the bottom of the sheet's
 * container, and only then wires the reward observer and a layout listener that rely on those
 * views. Any other kind hands the target and dialog to a_2.c. The fragment's toolbar, toast fields
 * and layoutAdjusted flag are written here, so code that reads them must run after onShow.
 */
package app.comment

import android.content.DialogInterface
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.news.dp
import app.layout.FragmentLayoutListener
import com.applovin.impl.mediation.debugger.ui.a.a_2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasaren.news.R
import com.drasaren.news.ui.customview.GameCenterStringToastView
import com.drasaren.news.ui.customview.GameCenterToastView
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentFragmentToolbarListener
import com.drasaren.news.ui.social.CommentToolbar

/**
 * target is cast according to kind: a CommentFragment for kind 0, an a_2 for any other value, so a
 * mismatched pair fails the cast when the dialog shows.
 */
class CommentDialogShowListener(private val target: Any, private val kind: Int) : DialogInterface.OnShowListener {
  override fun onShow(dialog: DialogInterface?) {
    when (this.kind) {
      0 -> {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<CoordinatorLayout>(R.id.coordinator)
        val bottomSheetContainer = bottomSheetDialog.findViewById<FrameLayout>(R.id.container)
        val fragment = this.target as CommentFragment
        val toolbarContext = fragment.context
        val toolbar = if (toolbarContext != null) {
          // The toolbar starts with an empty item list and an empty reply handle before initView
          // builds its views.
          CommentToolbar(toolbarContext, null, 0).apply {
            itemList = ArrayList()
            replyToHandle = ""
            initView()
          }
        } else {
          null
        }
        fragment.toolbar = toolbar!!
        toolbar.initToolbar()
        fragment.toolbar?.setListener(CommentFragmentToolbarListener(fragment))
        // The fixed height is 50 dp converted to pixels by screen density: on a density 2.0 screen
        // that is 100 px. BOTTOM gravity keeps the toolbar on the sheet's lower edge.
        fragment.toolbar?.layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          (50 * fragment.resources.displayMetrics.density).toInt()
        ).apply {
          gravity = Gravity.BOTTOM
        }
        fragment.toolbar?.setOnInputRequestFocusListener(CommentFragmentObserver(fragment, 7))
        val toastContext = fragment.context
        val toastView = if (toastContext != null) {
          GameCenterToastView(toastContext, null, 0).apply { initViews() }
        } else {
          null
        }
        fragment.gameCenterToastView = toastView!!
        // Both toasts fill the width, wrap their height and sit 16 dp above the bottom edge, so
        // they overlap the toolbar's area.
        fragment.gameCenterToastView.layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
          gravity = Gravity.BOTTOM
          bottomMargin = 16.dp
        }
        val stringToastContext = fragment.context
        val stringToastView = if (stringToastContext != null) {
          GameCenterStringToastView(stringToastContext, null, 0).apply { initViews() }
        } else {
          null
        }
        fragment.gameCenterStringToastView = stringToastView!!
        fragment.gameCenterStringToastView.layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
          gravity = Gravity.BOTTOM
          bottomMargin = 16.dp
        }
        // Both toasts start hidden.
        fragment.gameCenterToastView.visibility = View.GONE
        fragment.gameCenterStringToastView.visibility = View.GONE
        // FrameLayout draws later children on top, so this order layers the string toast over the
        // other toast, and both over the toolbar.
        bottomSheetContainer!!.addView(fragment.toolbar)
        bottomSheetContainer.addView(fragment.gameCenterToastView)
        bottomSheetContainer.addView(fragment.gameCenterStringToastView)
        Log.d("nathan_debug", "[CommentFragment]onCreateDialog showSend:${CommentToolbar.isReplying}")
        // isReplying is a shared static flag that the toolbar's click handler and
        // ToolbarHeightRunnable set, so a sheet opened mid-reply starts with the send view
        // showing.
        if (CommentToolbar.isReplying) {
          fragment.toolbar?.showSendView()
        }
        fragment.layoutAdjusted = true
        // The reward states draw on the toasts, so they are observed once the toasts exist.
        fragment.commentViewModel.rewardData.observe(fragment, FunctionObserver(CommentFragmentObserver(fragment, 10), 0))
        Log.d("nathan_debug", "[CommentFragment]onCreateDialog modify end:${fragment.toolbar?.height}")
        // The global layout listener is attached last, after the toolbar is in the view tree, so
        // its passes see the toolbar inside the sheet.
        val layoutListener = FragmentLayoutListener(fragment, 2)
        fragment.toolbar?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
      }
      else -> a_2.c(this.target as a_2, dialog)
    }
  }
}

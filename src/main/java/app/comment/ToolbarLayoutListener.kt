/*
 * Global layout listener for the comment toolbar with two jobs chosen by action. Action 0 infers
 * whether the soft keyboard is up from how much of the root view the visible window frame leaves
 * uncovered. Other actions size the bottom sheet's peek height to its visible content and call
 * onSheetTopChanged only when the sheet's top has moved.
 */
package app.comment

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.news.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.drasaren.news.ui.social.CommentToolbar

class ToolbarLayoutListener(private val toolbar: CommentToolbar, private val action: Int) :
  ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    when (this.action) {
      0 -> {
        val r = Rect()
        toolbar.binding.rootLayout.getWindowVisibleDisplayFrame(r)
        // For a 2000 px root whose visible frame ends at 1200, heightDiff is 800, which is above
        // the 300 px threshold, so the keyboard counts as shown.
        val heightDiff = toolbar.binding.rootLayout.rootView.height - r.bottom
        toolbar.isKeyboardShown = heightDiff > (toolbar.binding.rootLayout.rootView.height * 0.15) // 高度差有 0.15 代表鍵盤彈起
      }
      else -> {
        // A zero height means the sheet is not measured yet, so its peek height is left alone
        // until a later layout pass.
        if (toolbar.binding.bottomSheet.height != 0) {
          val behavior = BottomSheetBehavior.from(toolbar.binding.bottomSheet)
          if (toolbar.binding.replyLayout.visibility == View.VISIBLE) {
            // When the reply preview is visible, peek height is 60 dp plus its header and content
            // heights; otherwise it is 50 dp plus the comment content height.
            behavior.peekHeight = 60.dp + toolbar.binding.replyHeader.height + toolbar.binding.replyContent.height
          } else {
            behavior.peekHeight = 50.dp + toolbar.binding.commentContent.height
          }
          // lastSheetTop filters out repeat passes: the peek height is reapplied on every pass,
          // but onSheetTopChanged runs only when the sheet's top differs from the last recorded
          // value.
          if (toolbar.lastSheetTop != toolbar.binding.bottomSheet.top) {
            toolbar.lastSheetTop = toolbar.binding.bottomSheet.top
          } else {
            return
          }
          toolbar.onSheetTopChanged()
        }
      }
    }
  }

}

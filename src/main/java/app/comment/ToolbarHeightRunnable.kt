/*
 * Deferred toolbar work chosen by action. Action 0 enters reply mode after the UGC check passes
 * and focuses the input when the comment sheet is showing. Actions 1 to 3 and any other value set
 * the toolbar's height to 90, 115, 70 or 85 dp respectively, then request a new layout.
 */
package app.comment

import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentToolbar

class ToolbarHeightRunnable(private val toolbar: CommentToolbar, private val action: Int) : Runnable {
  override fun run() {
    when (this.action) {
      0 -> {
        CommentToolbar.isReplying = true
        // Outside the comment sheet (the article's toolbar) the input is not focused: code 3 opens the sheet.
        if (CommentFragment.isShowing) {
          // focusCallback is optional and is skipped when null; focusInput still runs.
          toolbar.focusCallback?.invoke(Unit)
          toolbar.focusInput()
        } else {
          toolbar.listener.onToolbarOptionSelected(3)
        }
      }
      1 -> {
        // Pixels are dp times density, truncated: on a density 2.75 screen, 90 dp gives 247.5,
        // which becomes 247 px.
        toolbar.thisView.layoutParams.height = (toolbar.resources.displayMetrics.density * 90).toInt()
        toolbar.thisView.requestLayout()
      }
      2 -> {
        toolbar.thisView.layoutParams.height = (toolbar.resources.displayMetrics.density * 115).toInt()
        toolbar.thisView.requestLayout()
      }
      3 -> {
        toolbar.thisView.layoutParams.height = (toolbar.resources.displayMetrics.density * 70).toInt()
        toolbar.thisView.requestLayout()
      }
      else -> {
        toolbar.thisView.layoutParams.height = (toolbar.resources.displayMetrics.density * 85).toInt()
        toolbar.thisView.requestLayout()
      }
    }
  }
}

package app.comment

import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentToolbar

/**
 * Action 0 opens the comment input. Every other action sets a fixed toolbar height.
 */
class ToolbarHeightRunnable(private val toolbar: CommentToolbar, private val action: Int) : Runnable {
  override fun run() {
    when (this.action) {
      0 -> {
        CommentToolbar.isReplying = true
        // When the binding is not ready the input is not focused, and code 3 is raised instead.
        if (CommentFragment.bindingInitialized) {
          toolbar.focusCallback?.invoke(Unit)
          toolbar.focusInput()
        } else {
          toolbar.listener.onActionRequired(3)
        }
      }
      1 -> {
        // Density is truncated to Int before multiplying: at 2.625 this gives 2 * 90 = 180 px, not
        // 236.
        toolbar.thisView.layoutParams.height = toolbar.resources.displayMetrics.density.toInt() * 90
        toolbar.thisView.requestLayout()
      }
      2 -> {
        toolbar.thisView.layoutParams.height = toolbar.resources.displayMetrics.density.toInt() * 115
        toolbar.thisView.requestLayout()
      }
      3 -> {
        toolbar.thisView.layoutParams.height = toolbar.resources.displayMetrics.density.toInt() * 70
        toolbar.thisView.requestLayout()
      }
      else -> {
        toolbar.thisView.layoutParams.height = toolbar.resources.displayMetrics.density.toInt() * 85
        toolbar.thisView.requestLayout()
      }
    }
  }
}

package app.comment

import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.drasaren.news.ui.social.CommentFragment

/**
 * Moves the toasts once the sheet is expanded, either by a drag past 80% or by settling in
 * STATE_EXPANDED.
 */
class CommentSheetCallback(private val fragment: CommentFragment) : BottomSheetBehavior.BottomSheetCallback() {
  /**
   * Never reset to false, so the drag-triggered adjustment runs at most once per callback
   * instance.
   */
  private var expanded = false

  override fun onSlide(bottomSheet: View, slideOffset: Float) {
    val commentFragment = fragment
    Log.d("nathan_debug", "[CommentFragment]addBottomSheetCallback onSlide: ${commentFragment.bottomSheetDialog.behavior.state}/$slideOffset")

    if (commentFragment.bottomSheetDialog.behavior.state == BottomSheetBehavior.STATE_DRAGGING) {
      // slideOffset goes from 0 when collapsed to 1 when expanded, so 0.8 means 80% of the way up.
      if (!expanded && slideOffset > 0.8) {
        expanded = true
        CommentFragment.adjustToastPosition(commentFragment)
        commentFragment.stringToastShown = true
        if (commentFragment.gameCenterToastView.visibility == View.VISIBLE) {
          commentFragment.updateStringToastVisibility()
        }
      }
    }
  }

  override fun onStateChanged(bottomSheet: View, newState: Int) {
    Log.d("nathan_debug", "[CommentFragment]addBottomSheetCallback onStateChanged: $newState")

    val commentFragment = fragment
    when (newState) {
      BottomSheetBehavior.STATE_EXPANDED -> {
        expanded = true
        CommentFragment.adjustToastPosition(commentFragment)
        commentFragment.stringToastShown = true

        if (commentFragment.gameCenterToastView.visibility == View.VISIBLE || commentFragment.gameCenterStringToastView.visibility == View.VISIBLE) {
          commentFragment.updateStringToastVisibility()
        }
      }
      // Collapsing only re-evaluates toasts that are already visible; their position is not
      // adjusted again.
      BottomSheetBehavior.STATE_COLLAPSED -> {
        if (commentFragment.gameCenterToastView.visibility == View.VISIBLE || commentFragment.gameCenterStringToastView.visibility == View.VISIBLE) {
          commentFragment.updateStringToastVisibility()
        }
      }

      else -> Unit
    }
  }
}

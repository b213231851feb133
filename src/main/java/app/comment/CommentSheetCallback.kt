/*
 * Watches the comment sheet's dragging and settled states so the toasts are repositioned once the
 * sheet reaches near-full height, and their visibility is refreshed when a toast is on screen. The
 * expanded flag makes the dragging path run at most once per callback instance.
 */
package app.comment

import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.drasaren.news.ui.social.CommentFragment

class CommentSheetCallback(private val fragment: CommentFragment) : BottomSheetBehavior.BottomSheetCallback() {
  /**
   * Set when the sheet passes 80% while dragging or settles expanded. It is never reset here, so
   * the dragging branch fires only the first time.
   */
  private var expanded = false

  override fun onSlide(bottomSheet: View, slideOffset: Float) {
    Log.d("nathan_debug", "[CommentFragment]addBottomSheetCallback onSlide: ${fragment.bottomSheetDialog.behavior.state}/$slideOffset")

    if (fragment.bottomSheetDialog.behavior.state == BottomSheetBehavior.STATE_DRAGGING) {
      // slideOffset runs from 0 at the collapsed height to 1 when fully expanded, so above 0.8 the
      // sheet is in the last fifth of its travel.
      if (!expanded && slideOffset > 0.8) {
        expanded = true
        CommentFragment.adjustToastPosition(fragment)
        fragment.stringToastShown = true
        // Only the regular toast is checked while dragging, while the settled states below check
        // either toast.
        if (fragment.gameCenterToastView.visibility == View.VISIBLE) {
          fragment.updateStringToastVisibility()
        }
      }
    }
  }

  override fun onStateChanged(bottomSheet: View, newState: Int) {
    Log.d("nathan_debug", "[CommentFragment]addBottomSheetCallback onStateChanged: $newState")

    when (newState) {
      BottomSheetBehavior.STATE_EXPANDED -> {
        expanded = true
        CommentFragment.adjustToastPosition(fragment)
        fragment.stringToastShown = true

        if (fragment.gameCenterToastView.visibility == View.VISIBLE || fragment.gameCenterStringToastView.visibility == View.VISIBLE) {
          fragment.updateStringToastVisibility()
        }
      }
      // On collapse the toast position is not adjusted; only their visibility is refreshed, and
      // only when a toast is showing.
      BottomSheetBehavior.STATE_COLLAPSED -> {
        if (fragment.gameCenterToastView.visibility == View.VISIBLE || fragment.gameCenterStringToastView.visibility == View.VISIBLE) {
          fragment.updateStringToastVisibility()
        }
      }

      else -> Unit
    }
  }
}

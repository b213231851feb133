/*
 * Keeps a bottom sheet from resting collapsed: whenever the behavior it watches reports the
 * collapsed state, it sets the state back to expanded.
 */
package app.onboarding

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetHideGuard(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}

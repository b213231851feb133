package listeners

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import app.onboarding.BottomSheetHideGuard
import com.drasaren.news.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Set up a bottom-sheet dialog's sheet once it shows, so that the layout's own background and corners show: kind 0 the
 * MB ID login sheet, 1 the onboarding sheet (kept expanded, as its pages need the whole height), 2 the profile sheet.
 */
class DialogShowListener(private val dialog: Dialog, private val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
        sheet.setBackgroundResource(android.R.color.transparent)
        if (kind == 1) {
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(BottomSheetHideGuard(behavior))
        }
    }
}

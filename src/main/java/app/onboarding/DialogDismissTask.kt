package app.onboarding

import android.app.Dialog

/**
 * Closes a short notice after its delay. Kind 1: the "content copied" notice of the comment sheet.
 */
class DialogDismissTask(private val dialog: Dialog?, private val kind: Int) : Runnable {
    override fun run() {
        dialog?.dismiss()
    }
}

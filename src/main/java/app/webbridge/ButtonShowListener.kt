package app.webbridge

import android.app.AlertDialog
import android.content.DialogInterface

/**
 * A server dialog's countdown button can't be pressed until its countdown ends: it is disabled
 * as soon as the dialog shows (DialogCountDownTimer enables it again).
 */
class ButtonShowListener(private val dialog: AlertDialog, private val which: Int) :
    DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        dialog.getButton(which)?.isEnabled = false
    }
}

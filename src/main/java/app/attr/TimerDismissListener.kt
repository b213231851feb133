package app.attr

import android.content.DialogInterface
import android.os.CountDownTimer

/**
 * Stops a dialog's countdown once the dialog is gone (kind 1, the only kind the app builds), so
 * that it does not tick on a closed dialog.
 */
class TimerDismissListener(private val timer: CountDownTimer, private val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (kind == 1) {
            timer.cancel()
        }
    }
}

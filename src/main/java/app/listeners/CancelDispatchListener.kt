/*
 * Runs one of three actions when a dialog is cancelled: it dismisses a report dialog, blanks a web
 * view, or records an onboarding state. The target is typed as KeyEvent.Callback, which Dialog,
 * View and Activity all implement, so each branch casts it back.
 */
package app.listeners

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import com.drasaren.news.MainActivity
import com.drasaren.news.R
import com.drasaren.news.ui.dialogs.ReportMainDialog
import com.synelix.commonlib.iaa.html.FocusableWebView

/** Cancel listener that runs one of several actions, selected by [kind]. */
class CancelDispatchListener(
    val target: KeyEvent.Callback,
    val kind: Int,
) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        val self = target
        when (kind) {
            // MultiActionClickListener kind 0 attaches this to the child report dialog with the
            // parent as target, so cancelling the child also closes the parent.
            0 -> {
                val dlg = self as ReportMainDialog
                dlg.dismiss()
            }
            1 -> {
                val wv = self as FocusableWebView
                wv.loadUrl("about:blank")
            }
            else -> {
                // Any kind other than 0 and 1 writes 2 under the onboard-state key in the
                // activity's private preferences file.
                val act = self as MainActivity
                val prefs = act.getSharedPreferences(act.getString(R.string.prefs_file_name), Context.MODE_PRIVATE)
                prefs.edit().putInt(act.getString(R.string.sp_key_onboard_state), 2).apply()
            }
        }
    }
}

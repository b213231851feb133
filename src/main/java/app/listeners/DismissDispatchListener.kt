/*
 * Forwards a dialog dismissal to one of two handlers chosen by kind. Kind 0 logs a boolean flag
 * and passes it to a ResultCallbacks, and every other kind hands the target, a ViewGroup and the
 * dismissed dialog to a static call.
 */
package app.listeners

import android.content.DialogInterface
import android.util.Log
import android.view.ViewGroup
import app.reward2.ResultCallbacks
import kotlin.jvm.internal.Ref

/** Dismiss listener that runs one of several actions, selected by [kind]. */
class DismissDispatchListener(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        val callback = payload
        val selfObj = target
        when (kind) {
            // The flag is read at dismiss time, so it reflects any change made before dismiss,
            // such as ActionClickListener kind 4 clearing it.
            0 -> {
                val ref = selfObj as Ref.BooleanRef
                Log.d("kim_onb", "NotificationDialog Dismiss:${ref.element}")
                (callback as ResultCallbacks)(ref.element)
            }
            else -> {
                val self = selfObj as com.applovin.impl.mediation.debugger.ui.a.a_2
                val container = callback as ViewGroup
                com.applovin.impl.mediation.debugger.ui.a.a_2.b(self, container, di)
            }
        }
    }
}

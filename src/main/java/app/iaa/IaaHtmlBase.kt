package app.iaa

import android.app.Dialog
import android.content.Context
import com.synelix.commonlib.iaa.AbstractIaa

/**
 * An IAA view shown in a dialog; IaaHelper.iaaState holds the current one.
 */
abstract class IaaHtmlBase : AbstractIaa() {
    @JvmField
    var dialog: Dialog? = null

    abstract fun showDialog(context: Context, callback: IaaHtmlConfig)

    /**
     * Dismisses the dialog, if one was made; safe to call more than once.
     */
    fun close() {
        val current = dialog ?: return
        dialog = null
        if (current.isShowing) current.dismiss()
    }
}

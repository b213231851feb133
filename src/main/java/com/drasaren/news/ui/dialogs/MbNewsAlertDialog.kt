package com.drasaren.news.ui.dialogs

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AlertDialog

/**
 * The app's small dialogs: an AlertDialog whose content is the view each one sets (setView) before it is shown.
 */
open class MbNewsAlertDialog(context: Context) : AlertDialog(context) {

    /** The activity the dialog was made in, or null. */
    val activity: Activity?
        get() {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
}

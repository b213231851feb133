/*
 * Alert dialog that carries two nullable comment-action callbacks; it sets no view or listeners of
 * its own.
 */
package com.drasaren.news.ui.dialogs

import app.comment.CommentActionCallback

import android.content.Context

class ReportMainDialog(context: Context) : MbNewsAlertDialog(context) {

    var primaryOption: CommentActionCallback? = null
    var secondaryOption: CommentActionCallback? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

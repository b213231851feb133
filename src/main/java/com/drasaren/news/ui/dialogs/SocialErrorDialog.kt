/*
 * Error dialog that shows the given message in its title view. A click on its only button goes to
 * ViewClickHandler with this dialog and 10.
 */
package com.drasaren.news.ui.dialogs

import app.click.ViewClickHandler

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.drasaren.news.R

class SocialErrorDialog(context: Context, message: String) :
    MbNewsAlertDialog(context) {

    val contentView =
        LayoutInflater.from(this.context).inflate(R.layout.dialog_social_error, null).apply {
            // The !! throws if the layout lacks either id.
            this.findViewById<TextView>(R.id.dialog_title)!!.text = message
            this.findViewById<TextView>(R.id.dialog_button)!!.setOnClickListener(
                ViewClickHandler(this@SocialErrorDialog, 10)
            )
        }

    /**
     * Property initializers run before init, so contentView is already built here.
     */
    init {
        setView(contentView)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

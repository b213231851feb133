/*
 * Alert dialog that shows the dialog_private_policy layout, inflated with no parent and with no
 * listeners attached here.
 */
package com.drasaren.news.ui.dialogs

import android.content.Context
import android.view.LayoutInflater

import com.drasaren.news.R

class UserInfoVerifyDialog(context: Context) :
    MbNewsAlertDialog(context) {

    val contentView = LayoutInflater.from(this.context).inflate(
        R.layout.dialog_private_policy, null
    )

    init {
        setView(contentView)
    }
}

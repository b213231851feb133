/*
 * Builds the dialog for reporting a comment, with a title, four reason rows and a report button in
 * extra_red. Each row pairs a reason string with the tag "item" and is shown through a
 * SingleChoiceAdapter. The list's item clicks and the button's clicks go to two listener objects.
 * Both listeners share that adapter, this dialog and DEFAULT_VALUE, and the button listener also
 * gets the comment uuid and the type codes.
 */
package com.drasaren.news.ui.dialogs

import app.listeners.PopupItemClickListener
import app.listeners.ReportActionClickListener
import app.listeners.ReportConfirmCallback

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.drasaren.news.R
import com.drasaren.news.classes.SingleChoiceAdapter
import com.drasaren.news.databinding.DialogListviewBinding

class ReportCommentDialog(context: Context, commentUuid: String) :
    MbNewsAlertDialog(context) {

    /**
     * Nothing in this class sets it, so it stays null unless a caller assigns it.
     */
    var reportSelection: ReportConfirmCallback? = null
    @JvmField
    val binding = DialogListviewBinding.inflate(LayoutInflater.from(context))

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        setView(binding.root)
        setCancelable(true)
        binding.dialogTitle.text = context.resources.getString(R.string.dialog_title_report_comment)

        val garbageText = context.getString(R.string.report_comment_garbage)
        val sexText = context.getString(R.string.report_comment_sex)
        val descriptionList = ArrayList<Pair<String, String>>()
        descriptionList.add(Pair.create(garbageText, "item"))
        descriptionList.add(Pair.create(sexText, "item"))
        descriptionList.add(Pair.create(context.getString(R.string.report_comment_bully), "item"))
        descriptionList.add(Pair.create(context.getString(R.string.report_comment_hatred), "item"))

        // Kept in the same order as descriptionList, entry for entry, so position 0 is garbage and
        // CMT_GARBAGE, and position 3 is hatred and CMT_HATRED.
        val types = arrayOf("CMT_GARBAGE", "CMT_SEX", "CMT_BULLY", "CMT_HATRED")
        val adapter = SingleChoiceAdapter(context, descriptionList)
        binding.dialogList.adapter = adapter
        // Set to -1, outside the row positions 0 to 3.
        adapter.setChosenIndex(-1)

        binding.dialogButton.setTextColor(ContextCompat.getColor(context, R.color.extra_red))

        binding.dialogList.setOnItemClickListener(
            PopupItemClickListener(
                adapter,
                this,
                DEFAULT_VALUE,
                context
            )
        )

        binding.dialogButton.setOnClickListener(
            ReportActionClickListener(
                adapter,
                commentUuid,
                types,
                this,
                DEFAULT_VALUE
            )
        )
    }

}

/*
 * After a normal measure, checks whether the laid-out text runs past the line limit. If it does,
 * the text is replaced with a spanned copy that keeps the start of the last allowed line's
 * content, followed by the coloured suffix. The view is then measured again. The overridden
 * setText records every text set, including the one made here, in originalText.
 */
package com.drasaren.news.ui.customview

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import com.drasaren.news.ui.vector.view.holder.CommentViewHolder

/**
 * Cuts text to CommentViewHolder.maxContentLines lines and ends it with a grey "...see more".
 */
class CustomEllipsizeTextView: TextView {
    var originalText: String? = null
    val seeMoreText = "...see more"

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Before the first layout there is nothing to count, so the plain measure stands.
        val layout = layout ?: return

        try {
            // Runs only when no maxLines limit is set: TextView reports none as Int.MAX_VALUE, or as
            // -1 when a height limit is set instead.
            if (maxLines == -1 || maxLines == Int.MAX_VALUE) {
                val lineCount = layout.lineCount
                if (lineCount > CommentViewHolder.maxContentLines) {
                    originalText = text.toString()

                    if (!TextUtils.isEmpty(originalText) && originalText!!.length > 1) {
                        // End offset of the last allowed line. With maxContentLines 3, this is
                        // getLineEnd(2).
                        val lineEnd = layout.getLineEnd(CommentViewHolder.maxContentLines - 1)
                        // For example, a 200-character text gives 200 - 11 - 1 = 188. Texts
                        // shorter than 12 characters give a negative cut, which throws and is
                        // caught below.
                        val cutOff = originalText!!.length - seeMoreText.length - 1
                        originalText = originalText!!.substring(0, cutOff)
                        // Keeps lineEnd - 10 characters and then appends the 11-character suffix.
                        // For example, lineEnd 120 keeps 110 characters, giving 121 in total.
                        val newText = "${text?.subSequence(0, (lineEnd - seeMoreText.length + 1))}$seeMoreText"

                        val spannableStringBuilder = SpannableString(newText)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#B3B3B3"))

                        // Colours exactly the suffix: the last 11 characters of newText.
                        spannableStringBuilder.setSpan(
                            colorSpan,
                            newText.length - seeMoreText.length,
                            newText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        setText(spannableStringBuilder, BufferType.SPANNABLE)
                        // Measures again, so the reported size matches the shortened text.
                        measure(widthMeasureSpec, heightMeasureSpec)
                    }
                }
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Runs for every setText, including the one made in onMeasure, so originalText holds the
        // string of whatever was set last.
        originalText = text.toString()
    }
}

package app.commentview

import android.content.Context
import android.view.ViewTreeObserver
import app.news.dp
import com.drasaren.news.databinding.CommentItemBinding
import com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder

/**
 * Once a reply row is laid out, works out how wide its author's name may be: half of what the header leaves beside
 * the icon and the time, the other half staying for the handle. Every reply row then uses that width
 * (CommentReplyViewHolder.maxNameWidth).
 */
class ReplyLayoutListener(private val binding: CommentItemBinding, private val context: Context) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val header = binding.header
        if (header.width == 0) return
        val free = header.width - binding.icon.width - binding.timeText.width - 20.dp
        CommentReplyViewHolder.maxNameWidth = maxOf(free / 2, 1)
        header.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}

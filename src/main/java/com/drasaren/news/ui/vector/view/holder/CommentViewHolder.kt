/*
 * Binds a top-level comment row's like display the same way the reply holder does: bind sets the
 * count text, falling back to a label at zero, then tints the icon and the count text by
 * likeStatus.
 */
package com.drasaren.news.ui.vector.view.holder

import app.comment.CommentItemClickHandler
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasaren.news.R
import com.drasaren.news.databinding.CommentItemBinding
import com.drasaren.news.protocal.model.CommentVectorItem

class CommentViewHolder(
    val binding: CommentItemBinding,
    @JvmField val itemClickListener: CommentItemClickHandler
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @JvmField
        var maxNameWidth = 0
        @JvmField
        var maxContentLines = 0
    }

    var replyStr: String = ""
    var hideReplyStr: String = ""

    /**
     * Each call overwrites the text and both colours, so a recycled row never keeps the previous
     * item's like state.
     */
    fun bind(context: Context, item: CommentVectorItem) {
        if (item.commentLikeCount == 0) {
            binding.likeCountTextView.text = context.resources.getString(R.string.text_view_like)
        } else {
            binding.likeCountTextView.text = item.commentLikeCount.toString()
        }

        // When liked, both views take the like colour resource, read through ContextCompat so the
        // lookup works across API levels.
        if (item.likeStatus) {
            binding.likeButtonImage.setColorFilter(ContextCompat.getColor(context, R.color.like))
            binding.likeCountTextView.setTextColor(ContextCompat.getColor(context, R.color.like))
        } else {
            binding.likeButtonImage.setColorFilter(Color.parseColor("#808080"))
            binding.likeCountTextView.setTextColor(Color.parseColor("#808080"))
        }
    }
}

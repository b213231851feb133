/*
 * Shows a comment reply row's like state: bind writes the like count, or a fixed label when the
 * count is zero, then colours the like icon and the count text by whether the reply is liked.
 */
package com.drasaren.news.ui.vector.view.holder

import app.comment.CommentItemClickHandler
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasaren.news.R
import com.drasaren.news.databinding.CommentItemBinding
import com.drasaren.news.protocal.model.CommentReplyVectorItem

class CommentReplyViewHolder(
    val binding: CommentItemBinding,
    @JvmField val itemClickListener: CommentItemClickHandler
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @JvmField
        var maxNameWidth = 0
    }

    fun bind(context: Context, item: CommentReplyVectorItem) {
        // A zero count shows the string resource instead of "0". For example, 0 gives the label
        // and 3 gives "3".
        if (item.commentLikeCount == 0) {
            binding.likeCountTextView.text = context.resources.getString(R.string.text_view_like)
        } else {
            binding.likeCountTextView.text = item.commentLikeCount.toString()
        }

        if (item.likeStatus) {
            binding.likeButtonImage.setColorFilter(ContextCompat.getColor(context, R.color.like))
            binding.likeCountTextView.setTextColor(ContextCompat.getColor(context, R.color.like))
        } else {
            // When the reply is not liked, the icon tint and the text colour get the same fixed
            // parsed colour rather than a resource, so the two stay matched.
            binding.likeButtonImage.setColorFilter(Color.parseColor("#808080"))
            binding.likeCountTextView.setTextColor(Color.parseColor("#808080"))
        }
    }
}

package com.drasaren.news.ui.vector.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.drasaren.news.databinding.CommentItemDeleteBinding

/**
 * The row of a blocked comment or reply.
 */
class CommentDeleteViewHolder(val binding: CommentItemDeleteBinding) : RecyclerView.ViewHolder(binding.root)

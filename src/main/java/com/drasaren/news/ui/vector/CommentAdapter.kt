/*
 * Shows a comment thread in a RecyclerView as one flat, mutable list, threadComments, in which
 * top-level comments (type 0), reply rows (any other type) and blocked rows (view type 2) sit side
 * by side, each reply row directly after its parent. filterBlockedComments rebuilds that list
 * against the stored social block list. expandReplies inserts a parent's replies as new rows right
 * after it, and updateLike edits one row's like data and rebinds it with a "like" payload.
 * onCreateViewHolder picks a holder per view type; full binds set text, time labels and click
 * listeners, while payload binds only refresh likes or the loading label. Layout limits such as
 * maxContentLines and maxNameWidth are static fields on the holder classes, shared by every row.
 */
package com.drasaren.news.ui.vector

import app.text.StringFormatter
import app.layout.FragmentLayoutListener
import app.vector.listeners.CommentClickListener
import app.vector.listeners.CommentReplyClickListener
import app.commentview.ReplyLayoutListener
import app.comment.CommentItemClickHandler
import app.listeners.ActionClickListener
import app.listeners.MultiActionClickListener
import app.listeners.ReportActionClickListener
import app.news.AppCache
import app.news.NewsUtils
import app.reward2.SwitchingRunnable
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.drasaren.news.R
import com.drasaren.news.databinding.CommentItemBinding
import com.drasaren.news.databinding.CommentItemDeleteBinding
import com.drasaren.news.protocal.model.CommentReplyVectorItem
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.protocal.model.SocialBlockList
import com.drasaren.news.ui.vector.view.holder.CommentDeleteViewHolder
import com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder
import com.drasaren.news.ui.vector.view.holder.CommentViewHolder

class CommentAdapter(
    threadCommentMsgList: ArrayList<CommentVectorItem>,
    private val context: Context,
    private val listener: CommentItemClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable, yet every method but getItemCount dereferences it with !!. expandReplies grows it
     * in place, and filterBlockedComments replaces it with a new list.
     */
    var threadComments: ArrayList<CommentVectorItem>? = threadCommentMsgList

    /**
     * Walks the list once, in order, and keeps each row unless its author or its comment ID is on
     * the block list. The blocked-thread rule below relies on the order, with replies directly
     * after their parent. Example: [A type 0 blocked, r1 type 1, r2 type 1, B type 0] gives [B].
     * [C type 0, r3 type 1 blocked] gives [C, r3], with r3 marked isBlock.
     */
    fun filterBlockedComments(recyclerView: RecyclerView, context: Context) {
        val comments = this.threadComments!!
        val handler = AppCache.localDataHandler
        val socialBlock: SocialBlockList = NewsUtils.getSocialBlockList(context)
        val filtered = ArrayList<CommentVectorItem>()
        val removed = ArrayList<CommentVectorItem>()
        // replies that follow a blocked top-level comment are dropped with it
        var foundThread = false
        for (item in comments) {
            // While foundThread is set, every non-zero-type row is skipped without being checked.
            // The next type-0 row goes through the check again and clears the flag unless it is
            // blocked too.
            if (foundThread && item.type != 0) {
                removed.add(item)
                continue
            }
            // The "mbid:" marker is stripped from both sides before comparing, so "mbid:42" on the
            // block list matches a row whose uuid is "42", and the reverse.
            val matchesUser = socialBlock.users.any {
                it.replace("mbid:", "") == item.uuid.replace("mbid:", "")
            }
            val matchesComment = socialBlock.comments.any { it == item.commentID }
            // A blocked reply stays in the list but is flagged, so getItemViewType turns it into a
            // delete-style row. A blocked top-level comment is dropped instead, and starts
            // skipping its replies.
            if (matchesUser || matchesComment) {
                if (item.type != 0) {
                    item.isBlock = true
                    filtered.add(item)
                    foundThread = false
                } else {
                    removed.add(item)
                    foundThread = true
                }
            } else {
                filtered.add(item)
                foundThread = false
            }
        }
        // The list is swapped and the adapter told at once, so no layout pass sees the new size
        // before the notification.
        this.threadComments = filtered
        SwitchingRunnable(this, 13).run()
    }

    /**
     * Looks up the first row with this commentID and does nothing if there is none. The "like"
     * payload makes onBindViewHolder with payloads call only the holder's bind, not the full
     * rebind.
     */
    fun updateLike(commentID: String, likesCount: Int, status: Boolean) {
        val commentItem = this.threadComments!!.firstOrNull { it.commentID == commentID } ?: return
        val itemPosition = this.threadComments!!.indexOf(commentItem)
        commentItem.commentLikeCount = likesCount
        commentItem.likeStatus = status
        // Reply rows bind from replies.first(), so the like status and count are mirrored there for
        // the reply view to show them.
        if (commentItem.type == 1) {
            commentItem.replies!!.first().likeStatus = status
            commentItem.replies!!.first().commentLikeCount = likesCount
        }
        Log.d("ann_de", "[CommentAdapter]updateLike:$commentID,$status,$itemPosition,${this.threadComments!![itemPosition]}")
        notifyItemChanged(itemPosition, "like")
    }

    /**
     * Sets replyVisibleState to 1 and, only for a type-0 row, inserts one type-1 row per reply
     * right after it. Replies are inserted in their original order because the position is
     * advanced before each insert. Example: a parent at index 3 with two replies yields rows at 4
     * and 5, and every later row shifts down by 2. Since many positions move, the whole list is
     * rebound with notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun expandReplies(item: CommentVectorItem) {
        item.replyVisibleState = 1
        Log.d("ann_de", "[CommentAdapter]updateReplies item:${item}")
        val target = this.threadComments!!.firstOrNull {
            it.commentID == item.commentID
        }
        Log.d("ann_de", "[CommentAdapter]updateReplies:${target}")
        // The position comes from the item passed in, compared by equals, not from the commentID
        // match above. That match is only logged.
        var itemPosition = this.threadComments!!.indexOf(item)
        Log.d("ann_de", "[CommentAdapter]expandReplies:${itemPosition}")
        val replies = threadComments?.get(itemPosition)?.replies
        Log.d("ann_de", "[CommentAdapter]expandReplies replies:${replies?.size}")
        threadComments?.get(itemPosition)?.replyVisibleState = 1
        if (threadComments?.get(itemPosition)?.type == 0) {
            replies?.forEach {
                // Display fields are copied onto the new row. The original reply is kept as the
                // row's only element in replies, so the reply bind and updateLike read likes and
                // the rest from replies.first().
                val replyItem = CommentVectorItem().apply {
                    type = 1
                    uuid = it.uuid
                    commentID = it.replyCommentID
                    content = it.content
                    displayName = it.displayName
                    handleName = it.handleName
                    showCreateTime = it.showCreateTime
                    isBlock = it.isBlock
                    this.replies = arrayListOf(it)
                }
                itemPosition++
                threadComments?.add(itemPosition, replyItem)
            }
            Log.d("ann_de", "[CommentAdapter]threadCommentMsgList:${threadComments?.size}")
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return this.threadComments?.size ?: 0
    }

    /**
     * A blocked row always maps to type 2, whatever its own type. Otherwise the row's type is
     * returned, and onCreateViewHolder maps 0 to a comment holder and any other value to a reply
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (threadComments!![position].isBlock) {
            2
        } else {
            threadComments!![position].type
        }
    }

    /**
     * Only the first payload is looked at, and only when it is a String. "like" calls just the
     * holder's bind, with the row for type 0 or with replies.first() for type 1. "loading" only
     * changes the reply label of a comment holder. Any other string does nothing.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        try {
            if (payloads.isNotEmpty() && payloads[0] is String) {
                val isLike = payloads[0] == "like"
                val ctx = context
                when {
                    isLike -> {
                        when {
                            threadComments!![position].type == 0 -> {
                                val item = threadComments!![position]
                                val commentVH = holder as CommentViewHolder
                                commentVH.bind(ctx, item)
                            }
                            threadComments!![position].type == 1 -> {
                                val item = threadComments!![position]
                                val replyVH = holder as CommentReplyViewHolder
                                replyVH.bind(ctx, item.replies!!.first())
                            }
                        }
                    }
                    // Casts to CommentViewHolder, so this payload only works for a top-level row's
                    // position.
                    payloads[0] == "loading" -> {
                        val commentVH = holder as CommentViewHolder
                        commentVH.binding.replyText.text = ctx.resources.getString(R.string.comment_loading_replies)
                    }
                }
            } else {
                // With no string payload, the base adapter sends the call on to the full
                // two-argument onBindViewHolder below.
                super.onBindViewHolder(holder, position, payloads)
            }
        } catch (e: Exception) {
            // Any exception, such as a cast that does not match the row's holder, is logged and
            // leaves the row as it was.
            Log.e("ann_deb", "[CommentAdapter]onBindViewHolder:${e}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The blocked layout is inflated with no parent, and its root is cast to
            // ConstraintLayout before it is wrapped in the binding.
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.comment_item_delete, null, false)
                // missingId follows the check in progress, so the exception names the first view
                // not found. Example: if the layout view exists but the text view does not, the
                // message names comment_delete_text.
                var missingId = R.id.comment_delete_layout
                if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.comment_delete_layout) != null) {
                    missingId = R.id.comment_delete_text
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.comment_delete_text) != null) {
                        return CommentDeleteViewHolder(CommentItemDeleteBinding((view as ConstraintLayout)))
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(missingId)
                    )
                )
            }
            // Both top-level and reply rows inflate the same CommentItemBinding, differing only in
            // the holder class and how it is bound.
            0 -> CommentViewHolder(CommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),listener)
            else -> CommentReplyViewHolder(CommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),listener)
        }
    }

    /**
     * Full bind. A blocked row only gets its left indent. A type-0 row gets its text, time, reply
     * label and listeners from the row itself. Any other type binds from replies.first() of the
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = threadComments!![position]
        val isBlocked = item.isBlock
        val ctx = context
        if (isBlocked) {
            val deleteVH = holder as CommentDeleteViewHolder
            // 56dp in pixels. For example, density 2.625 gives 147px.
            deleteVH.binding.container.setPadding((ctx.resources.displayMetrics.density * 56).toInt(), 0, 0, 0)
        } else {
            when (item.type) {
                0 -> {
                    val commentVH = holder as CommentViewHolder
                    commentVH.apply {
                        // These strings are kept on the holder. replyStr is later passed to
                        // String.format with the reply count as its argument.
                        replyStr = ctx.resources?.getString(R.string.comment_view_replies).toString()
                        hideReplyStr = ctx.resources?.getString(R.string.comment_hide_replies).toString()
                    }
                    val binding = commentVH.binding
                    // Computed only while maxContentLines is 0, and shared across all holders:
                    // 145dp divided by the line height plus 2dp. For example, density 2 and line
                    // height 40px give 290 / 44 = 6.
                    val maxContentHeight = (145 * ctx.resources.displayMetrics.density).toInt()
                    val lineHeight = commentVH.binding.contentText.lineHeight.toFloat()
                    val lineSpacing = 2 * ctx.resources.displayMetrics.density
                    if (CommentViewHolder.maxContentLines == 0) {
                        CommentViewHolder.maxContentLines = (maxContentHeight / (lineHeight + lineSpacing)).toInt()
                    }
                    // The layout listener is attached on each bind while
                    // CommentViewHolder.maxNameWidth is still 0.
                    if (CommentViewHolder.maxNameWidth == 0) {
                        binding.header.viewTreeObserver.addOnGlobalLayoutListener(
                            FragmentLayoutListener(
                                binding,
                                3
                            )
                        )
                    }
                    with(binding) {
                        val headerName = nameText
                        val createTime = timeText
                        // 0 means no width has been measured yet, so the name keeps its maxWidth.
                        if (CommentViewHolder.maxNameWidth != 0) headerName.maxWidth = CommentViewHolder.maxNameWidth
                        binding.contentText.text = item.content
                        val grey = Color.parseColor("#808080")
                        binding.icon.setColorFilter(grey)
                        // Content taps go to ActionClickListener with code 8. The reply branch
                        // uses 7 for the same role.
                        binding.contentText.setOnClickListener(
                            ActionClickListener(
                                8,
                                binding,
                                item
                            )
                        )
                        binding.nameText.text = item.displayName
                        binding.handleText.text = StringFormatter.concat("@", item.handleName)
                        commentVH.bind(ctx, item)
                        // showCreateTime is either "last" or a number followed by a unit suffix.
                        // The number is the part before the first '.', and a localized unit string
                        // is appended. Example: "5.min" gives index 1, then "5" plus the minutes
                        // string, and "12.mon" gives "12" plus the months string. A value with
                        // none of these suffixes sets no text here.
                        try {
                            if (item.showCreateTime == "last") {
                                createTime.text = ctx.resources?.getString(R.string.comment_time_just_now)
                            } else {
                                val index = if (item.showCreateTime.contains(".")) {
                                    item.showCreateTime.indexOf(".", 0)
                                } else 0
                                when {
                                    item.showCreateTime.endsWith(".min") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_minutes)
                                    }
                                    item.showCreateTime.endsWith(".h") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_hours)
                                    }
                                    item.showCreateTime.endsWith(".d") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_days)
                                    }
                                    item.showCreateTime.endsWith(".mon") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_months)
                                    }
                                    item.showCreateTime.endsWith(".y") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_years)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // If parsing throws for any reason, the raw value is shown as it is.
                            createTime.text = item.showCreateTime
                        }

                        // The label is hidden with no replies. Otherwise, state 0 shows the
                        // formatted "view replies" count, 1 shows the hide text, and 2 shows a
                        // fixed waiting text. Other states leave the label's text as it was.
                        if (item.replyCount == 0) {
                            replyText.visibility = View.GONE
                        } else {
                            replyText.visibility = View.VISIBLE
                            if (item.replyVisibleState == 0) { // collapsed
                                replyText.text =
                                    String.format(commentVH.replyStr, item.replyCount.toString())
                                divider.visibility = View.VISIBLE
                            } else if (item.replyVisibleState == 1) {
                                replyText.text = commentVH.hideReplyStr // hide reply
                                divider.visibility = View.GONE
                            } else if (item.replyVisibleState == 2) { // requesting
                                replyText.text = "waiting..."
                            }
                        }
                        // This runs after the branch above, so the final divider state depends
                        // only on position: only the first row has no divider.
                        if (position == 0) divider.visibility = View.GONE else divider.visibility =
                            View.VISIBLE

                        // The like button and the reply label share the item and holder and differ
                        // only in the mode code, 0 or 2. The reply button uses the two-argument
                        // constructor.
                        binding.likeButton.setOnClickListener(
                            CommentClickListener(
                                item,
                                commentVH,
                                0
                            )
                        )
                        binding.replyButton.setOnClickListener(CommentClickListener(commentVH, item))
                        replyText.setOnClickListener(CommentClickListener(item, commentVH, 2))
                        binding.more.setOnClickListener(
                            MultiActionClickListener(
                                ctx,
                                commentVH,
                                2,
                                item
                            )
                        )
                    }
                }
                else -> {
                    // A reply row shows replies.first(), the reply kept by expandReplies, while
                    // the row itself from threadComments is still passed to the listeners below.
                    val item = threadComments!![position].replies!!.first()
                    val replyVH = holder as CommentReplyViewHolder
                    val binding = replyVH.binding
                    with(binding) {
                        // 60dp in pixels, as in the blocked row. For example, density 3.5 gives
                        // 210px.
                        binding.container.setPadding((ctx.resources.displayMetrics.density * 60).toInt(), 0, 0, 0)
                        val body = contentText
                        val createTime = timeText
                        // Plain content is set first. The mention check below may then replace it
                        // with a spanned copy.
                        body.setText(item.content)
                        body.text = item.content
                        if (CommentViewHolder.maxContentLines == 0) {
                            // This path leaves out the extra 2dp. Whichever row type binds first
                            // while maxContentLines is 0 sets the value. A result of 0 means it is
                            // computed again on the next bind.
                            val maxCount =
                                (145 * ctx.resources.displayMetrics.density).toInt() / body.lineHeight
                            CommentViewHolder.maxContentLines = maxCount
                        }
                        // The layout listener is attached on each bind while
                        // CommentReplyViewHolder.maxNameWidth is still 0.
                        if (CommentReplyViewHolder.maxNameWidth == 0) {
                            val listener: ViewTreeObserver.OnGlobalLayoutListener =
                                ReplyLayoutListener(binding, ctx)
                            binding.header.viewTreeObserver.addOnGlobalLayoutListener(listener)
                        }
                        // Reply rows never show a divider or a reply label, whatever their
                        // position.
                        divider.visibility = View.GONE
                        nameText.run {
                            val maxNameWidth = CommentReplyViewHolder.maxNameWidth
                            if (maxNameWidth != 0) {
                                this.maxWidth = maxNameWidth
                            }
                        }
                        binding.icon.setColorFilter(Color.parseColor("#808080"))
                        body.setOnClickListener(
                            ActionClickListener(
                                7,
                                binding,
                                item
                            )
                        )

                        // The same time rules as for top-level rows: "last" means just now,
                        // otherwise a number before the first '.' plus a unit suffix, with the raw
                        // value as the fallback.
                        try {
                            if (item.showCreateTime == "last") {
                                createTime.text = ctx.resources?.getString(R.string.comment_time_just_now)
                            } else {
                                val index =
                                    if (item.showCreateTime.contains(".")) item.showCreateTime.indexOf(
                                        ".",
                                        0
                                    ) else 0
                                when {
                                    item.showCreateTime.endsWith(".min") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_minutes)
                                    }
                                    item.showCreateTime.endsWith(".h") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_hours)
                                    }
                                    item.showCreateTime.endsWith(".d") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_days)
                                    }
                                    item.showCreateTime.endsWith(".mon") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_months)
                                    }
                                    item.showCreateTime.endsWith(".y") -> {
                                        val pure = item.showCreateTime.substring(0, index)
                                        createTime.text =
                                            pure + ctx.resources?.getString(R.string.comment_time_years)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            createTime.text = item.showCreateTime
                        }

                        nameText.text = item.displayName
                        handleText.text = StringFormatter.concat("@", item.handleName)
                        replyText.visibility = View.GONE
                        // Only the first occurrence of "@" plus the mentioned display name is
                        // greyed. Example: content "@Ann thanks" with display name "Ann" colours
                        // characters 0 to 4. Without a match the plain text set above stays.
                        if (item.atUuid != null && item.atUuid != "") {
                            val atString = StringFormatter.concat("@", item.atUuidDisplayName)
                            if (item.content.contains(atString)) {
                                val grey = Color.parseColor("#808080")
                                val colorSpan = ForegroundColorSpan(grey)
                                val spanStr = SpannableString(item.content)
                                val index = item.content.indexOf(atString, 0)
                                spanStr.setSpan(
                                    colorSpan,
                                    index,
                                    atString.length + index,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                body.setText(spanStr)
                            }
                        }

                        replyVH.bind(ctx, item)
                        // Each reply listener gets both the reply data and its row in
                        // threadComments, so an action on a reply can refer to the row that holds
                        // it.
                        likeButton.setOnClickListener(
                            CommentReplyClickListener(
                                item,
                                replyVH,
                                threadComments!![position]
                            )
                        )
                        replyButton.setOnClickListener(
                            CommentReplyClickListener(
                                replyVH,
                                threadComments!![position],
                                item
                            )
                        )
                        // The overflow button uses ReportActionClickListener with code 2, where
                        // top-level rows use MultiActionClickListener.
                        more.setOnClickListener(
                            ReportActionClickListener(
                                ctx,
                                replyVH,
                                threadComments!![position],
                                item,
                                2
                            )
                        )
                    }
                }
            }
        }
    }
}

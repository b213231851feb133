package com.drasaren.news.ui.social

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.news.LoginState
import app.news.SocialUtils
import com.drasaren.news.R
import java.text.NumberFormat

/**
 * A feed card's comment and like counts. A tap on the comments goes to the comment listener; a tap on the like
 * toggles the like and hands the new state to rewardListener (which sends it and updates the caches), or, while the
 * user cannot like yet (not logged in, no profile), goes to likeListener instead.
 */
class CommentCounter(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** The thread's comments and replies, as shown. */
    var likeCommentCount = 0.0

    var likeCount = 0.0

    var userLike = false

    /** The like was tapped by a user who has to log in or set up a profile first. */
    @JvmField
    var likeListener: ((Any) -> Any?)? = null

    /** The like was toggled: the new state (Boolean). */
    @JvmField
    var rewardListener: ((Any) -> Any?)? = null

    private var commentListener: ((Any) -> Any?)? = null

    private val commentText: TextView
    private val likeImage: ImageView
    private val likeText: TextView

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.comment_counter, this, true)
        commentText = findViewById<TextView>(R.id.counter_comment_text)!!
        likeImage = findViewById<ImageView>(R.id.counter_like_image)!!
        likeText = findViewById<TextView>(R.id.counter_like_text)!!
        findViewById<View>(R.id.counter_comment)!!.setOnClickListener { commentListener?.invoke(Unit) }
        findViewById<View>(R.id.counter_like)!!.setOnClickListener { onLikeClick() }
    }

    fun setOnCommentClickListener(listener: (Any) -> Any?) {
        commentListener = listener
    }

    fun setMessageCount(count: Double) {
        likeCommentCount = count
        commentText.text = NumberFormat.getInstance().format(count)
    }

    fun setLikeCount(count: Double, liked: Boolean) {
        likeCount = count
        userLike = liked
        likeText.text = NumberFormat.getInstance().format(count)
        val color = ContextCompat.getColor(context, if (liked) R.color.like else R.color.comment_gray)
        likeImage.setColorFilter(color)
        likeText.setTextColor(color)
    }

    private fun onLikeClick() {
        if (SocialUtils.getLoginState() != LoginState.USER_LOGIN) {
            likeListener?.invoke(Unit)
            return
        }
        val liked = !userLike
        setLikeCount(if (liked) likeCount + 1 else maxOf(likeCount - 1, 0.0), liked)
        rewardListener?.invoke(liked)
    }
}

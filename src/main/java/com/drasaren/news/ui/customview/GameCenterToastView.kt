/*
 * A toast-style ConstraintLayout showing a read count, a message, a progress bar and an optional
 * reward row. The two-argument constructor inflates and binds the layout, then calls setCount(0),
 * so a new view shows 0 with the read-article text. setCount, fillProgress, showReward and
 * cancelProgress all work through binding or animation. Each call acts on its own, and none
 * depends on another having run.
 */
package com.drasaren.news.ui.customview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.drasaren.news.R
import com.drasaren.news.databinding.FragmentGameCenterToastBinding

class GameCenterToastView : ConstraintLayout {
    /**
     * Last value given to setCount.
     */
    var readCount = 0

    lateinit var binding: FragmentGameCenterToastBinding

    /**
     * cancelProgress cancels whatever animator is held here. While it is null, that call does
     * nothing.
     */
    var animation: ObjectAnimator? = null

    /**
     * Five lookups only check that a view exists (title, icon, reward icon, reward layout's icon,
     * container) and are not kept. The binding receives the message, progress bar, count, reward
     * layout and reward text.
     */
    fun initViews() {
        val view: View = LayoutInflater.from(context).inflate(R.layout.fragment_game_center_toast, this, false)
        addView(view)
        // binds the inflated layout; the id of the first missing view is reported
        var id = R.id.game_center_toast_title
        binding = run {
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.game_center_toast_message
            val messageText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.game_center_toast_progress
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run null
            id = R.id.game_center_toast_count
            val countText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.game_center_toast_icon
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.game_center_reward_icon
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.game_center_reward_layout
            val rewardLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = R.id.game_center_reward_text
            val rewardText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.game_center_toast_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            // The layout root must be a RelativeLayout, or the cast throws.
            FragmentGameCenterToastBinding(
                view as RelativeLayout, messageText, progressBar, countText, rewardLayout, rewardText
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Runs after binding is set, so the initial count and message can be written.
        setCount(0)
    }

    fun showReward(reward: String) {
        binding.rewardText.text = reward
        binding.rewardLayout.visibility = VISIBLE
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in2)
        // Keeps the reward row at the fade's end state after the animation finishes.
        fadeIn.fillAfter = true
        binding.rewardLayout.startAnimation(fadeIn)
    }

    fun cancelProgress() {
        animation?.cancel()
    }

    fun fillProgress() {
        // The bar shows as full when its max is the default 100.
        binding.progressBar.setProgress(100)
    }

    fun setCount(count: Int) {
        // readCount is still the previous value at this point. For example, moving from 1 to 2
        // logs "2/1".
        Log.d("dev_debug", "[GameCenterToastView]setCount onAnimationEnd $count/$readCount")
        readCount = count

        binding.countText.text = count.toString()
        // Only 0 or 1 reset the message to the read-article string. For example, setCount(3) shows
        // "3" and leaves whatever message was there before.
        if (count < 2) {
            val message = context.getString(R.string.read_article)
            binding.messageText.text = message
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}

/*
 * A toast-style ConstraintLayout that inflates its layout and binds it in the two-argument
 * constructor. setText shows a message, and setRewardString reveals a reward row with a fade-in.
 * Both setters go through binding, so they need initViews to have run first.
 */
package com.drasaren.news.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.drasaren.news.R
import com.drasaren.news.databinding.FragmentGameCenterStringToastBinding

class GameCenterStringToastView : ConstraintLayout {
    /**
     * Assigned only by initViews.
     */
    lateinit var binding: FragmentGameCenterStringToastBinding

    /**
     * The reward icon and toast container are looked up only to confirm they exist. Their results
     * are discarded and are not passed to the binding. id always names the lookup that failed.
     */
    fun initViews() {
        val view: View = LayoutInflater.from(context).inflate(R.layout.fragment_game_center_string_toast, this, false)
        this.addView(view)
        // binds the inflated layout; the id of the first missing view is reported
        var id = R.id.game_center_reward_icon
        this.binding = run {
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.game_center_reward_layout
            val rewardLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = R.id.game_center_reward_text
            val rewardText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.game_center_toast_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = R.id.game_center_string_message
            val messageText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            // The layout root must be a RelativeLayout, or the cast throws.
            FragmentGameCenterStringToastBinding(view as RelativeLayout, rewardLayout, rewardText, messageText)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * The layout is made visible before the animation starts. fillAfter keeps it at the
     * animation's final state instead of snapping back when the fade ends.
     */
    fun setRewardString(reward: CharSequence) {
        binding.rewardText.text = reward
        binding.rewardLayout.visibility = VISIBLE
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in2)
        fadeIn.fillAfter = true
        binding.rewardLayout.startAnimation(fadeIn)
    }

    /**
     * Takes a ready string. The overload below takes a string resource id.
     */
    fun setText(text: CharSequence) {
        binding.messageText.text = text
    }

    /**
     * Inflates and binds before returning, so the setters can be used straight away.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    fun setText(stringId: Int) {
        binding.messageText.setText(stringId)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}

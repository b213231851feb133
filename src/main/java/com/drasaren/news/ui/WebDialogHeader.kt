package com.drasaren.news.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.drasaren.news.R
import com.drasaren.news.databinding.WebDialogHeaderBinding

/**
 * Header view that inflates and binds its own layout during construction.
 */
class WebDialogHeader(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    lateinit var binding: WebDialogHeaderBinding

    init {
        // Inflated without attaching, then added, so the layout root becomes this view's only
        // child.
        val view = LayoutInflater.from(context).inflate(R.layout.web_dialog_header, this, false)
        this.addView(view)
        // binds the inflated layout; the id of the first missing view is reported
        var id = 2131362090
        // run yields null at the first missing view and the elvis throws, so binding is always set
        // once init finishes.
        this.binding = run {
            val firstImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = 2131362091
            val secondImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = 2131362092
            val firstFrame = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
            id = 2131362093
            val firstContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = 2131362094
            val secondContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = 2131362095
            val secondFrame = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
            id = 2131362099
            val thirdImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = 2131362100
            val firstText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = 2131362101
            val secondText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = 2131362102
            val thirdText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            // The layout root must be a ConstraintLayout or this cast throws. Argument order must
            // match the binding constructor.
            WebDialogHeaderBinding(
                view as ConstraintLayout, firstImage, secondImage, firstFrame, firstContainer,
                secondContainer, secondFrame, thirdImage, firstText, secondText, thirdText
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}

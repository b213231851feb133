/*
 * Inflates the web dialog header layout into this ConstraintLayout and builds a
 * WebDialogHeaderBinding from its child views. Every view is looked up once during construction,
 * so binding is ready as soon as the constructor returns.
 */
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

class WebDialogHeader(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Set once in init. A failed lookup throws before this can be read.
     */
    lateinit var binding: WebDialogHeaderBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.web_dialog_header, this, false)
        this.addView(view)
        // binds the inflated layout; the id of the first missing view is reported
        var id = R.id.web_header_back_button
        // Each `?: return@run null` leaves the block at the first missing view. The elvis after
        // the block then turns that null into the exception.
        this.binding = run {
            val backButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.web_header_more_icon
            val moreButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.web_header_close_button
            val closeButton = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
            id = R.id.web_header_title_bar
            val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = R.id.web_header_scrolled_title
            val scrolledTitle = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run null
            id = R.id.web_header_more_button
            val shareButton = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run null
            id = R.id.web_header_refresh_button
            val refreshButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = R.id.web_header_scrolled_title_text
            val scrolledTitleText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.web_header_subtitle
            val subtitleTextView = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            id = R.id.web_header_title
            val titleTextView = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run null
            // The arguments must follow the binding constructor's parameter order. The root is
            // cast to ConstraintLayout, so a different root type in the layout throws a
            // ClassCastException.
            WebDialogHeaderBinding(
                view as ConstraintLayout, backButton, moreButton, closeButton, titleBar,
                scrolledTitle, shareButton, refreshButton, scrolledTitleText, subtitleTextView, titleTextView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}

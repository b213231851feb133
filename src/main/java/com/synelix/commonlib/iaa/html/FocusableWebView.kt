package com.synelix.commonlib.iaa.html

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * WebView that takes focus on touch and reports itself as a text editor.
 */
class FocusableWebView: WebView {
    @JvmField
    var focusable = true

    /** True until the first page has finished loading; DialogShowClient shows the dialog then. */
    @JvmField
    var isFirstLoad = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Focus is taken on down and up, only when not already held, before normal touch
            // handling.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!hasFocus()) {
                requestFocus()
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Returning true lets the input method connect to this view, so a soft keyboard can type into
     * page fields.
     */
    override fun onCheckIsTextEditor(): Boolean {
        return true
    }
}

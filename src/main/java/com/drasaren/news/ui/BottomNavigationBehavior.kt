/*
 * Slides the attached view down out of sight as content scrolls one way and back up as it scrolls
 * the other, for vertical nested scrolls only. The view's translationY is kept between 0 and its
 * own height, and each new offset is passed to offsetListener.
 */
package com.drasaren.news.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import kotlin.math.max
import kotlin.math.min
import app.ui.WebDialogCallback

class BottomNavigationBehavior<V : View>(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

    /**
     * Gets the clamped translationY on every pre-scroll, even when the clamp leaves the value
     * unchanged.
     */
    var offsetListener: WebDialogCallback? = null

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View,
        target: View, axes: Int, type: Int
    ): Boolean {
        // Needs exactly the vertical axis. The type argument is ignored, so both touch and
        // non-touch scrolls are followed.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        var translationY = child.translationY + dy
        translationY = max(0f, min(child.height.toFloat(), translationY))
        child.translationY = translationY
        offsetListener?.invoke(translationY)
    }
}

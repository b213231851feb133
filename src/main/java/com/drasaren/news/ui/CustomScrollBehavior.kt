/*
 * Moves the attached view upward off its top edge as vertical nested scrolling content moves one
 * way, and back down as it moves the other. Its translationY stays between minus its height and 0.
 */
package com.drasaren.news.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import kotlin.math.max
import kotlin.math.min

class CustomScrollBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only the pure vertical axis starts tracking, for any scroll type.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // The sign is the opposite of the bottom bar's. For example, height 50, current 0, dy 30
        // gives -30, while dy 80 would give -80, which is clamped to -50. Nothing is written to
        // consumed.
        var translationY = child.translationY - dy
        translationY = max(-child.height.toFloat(), min(0f, translationY))
        child.translationY = translationY
    }
}

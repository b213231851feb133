package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.events.SwipeCloseEvent
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

/**
 * Swipe-to-close of the web page dialogs: a horizontal drag to the right moves the page with the
 * finger, and a fling to the right posts SwipeCloseEvent, on which the dialog slides out.
 */
class SwipeGestureListener(private val view: View) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean = false

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (e1 == null) return false
        val dx = e2.rawX - e1.rawX
        val dy = e2.rawY - e1.rawY
        if (dx <= 0 || abs(dx) < abs(dy) * 2) return false
        view.scrollTo(-dx.toInt(), 0)
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null || velocityX <= 0 || abs(velocityX) < abs(velocityY) * 2) return false
        if (e2.rawX - e1.rawX <= 0) return false
        EventBus.getDefault().post(SwipeCloseEvent(view.scrollX))
        return true
    }
}

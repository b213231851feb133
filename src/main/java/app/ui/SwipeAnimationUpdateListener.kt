package app.ui

import android.animation.ValueAnimator
import com.drasaren.news.ui.dialogs.fragments.ProfileWebDialogFragment

/**
 * Moves the profile page with its slide-out animation (kind 0, the only one).
 */
class SwipeAnimationUpdateListener(private val fragment: ProfileWebDialogFragment, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.view?.scrollTo(animation.animatedValue as Int, 0)
    }
}

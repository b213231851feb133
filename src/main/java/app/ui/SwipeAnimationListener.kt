package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.drasaren.news.ui.dialogs.fragments.ProfileWebDialogFragment
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment

/**
 * Ends a swipe-close once its slide-out animation is over: kind 0 dismisses the profile page,
 * kind 1 leaves the article (with its heartbeat and leave event).
 */
class SwipeAnimationListener(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 0) {
            val fragment = target as ProfileWebDialogFragment
            if (fragment.isAdded) fragment.dismiss()
        } else {
            (target as WebDialogFragment).goBackOrDismiss()
        }
    }
}

package app.onboarding

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drasaren.news.viewmodal.CommentViewModal

/**
 * Makes, on first use, what a fragment keeps lazily. Kind 1: the fragment's own CommentViewModal, the one the answers
 * of its social requests are set on.
 */
class LazyInitializer(private val fragment: Fragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = ViewModelProvider(fragment).get(CommentViewModal::class.java)
}

package app.ui

import androidx.lifecycle.Observer
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment

/**
 * When the comments changed elsewhere in the app, the article's toolbar counts them again.
 */
class CommentNotifyObserver(private val fragment: WebDialogFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        if (fragment.view != null) WebDialogFragment.requestCommentThread(fragment)
    }
}

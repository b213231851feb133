package app.layout

import android.view.ViewTreeObserver
import app.news.dp
import com.drasaren.news.databinding.CommentItemBinding
import com.drasaren.news.ui.classes.MbNewsBaseFragment
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.vector.view.holder.CommentViewHolder
import com.google.android.material.badge.BadgeUtils

/**
 * Waits for the first layout of a view that something must be measured or anchored against, then stops listening:
 * 1 attaches a tab page's push-center badge to its header logo (MagazineFragment);
 * 2 places the comment sheet's text toast above its toolbar, once the toolbar has its height (CommentFragment);
 * 3 keeps, for every comment row, the width its author's name may take in the row's header: half of what the
 * header leaves beside the icon and the time (CommentItemBinding).
 */
class FragmentLayoutListener(val target: Any, val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            1 -> {
                val fragment = target as MbNewsBaseFragment
                fragment.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                BadgeUtils.attachBadgeDrawable(fragment.badgeDrawable, fragment.logoImage)
                fragment.updateBadgeCount()
            }
            2 -> {
                val fragment = target as CommentFragment
                val toolbar = fragment.toolbar ?: return
                toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                fragment.adjustStringToastPosition()
            }
            else -> {
                // The same measure as a reply row's (ReplyLayoutListener).
                val binding = target as CommentItemBinding
                val header = binding.header
                if (header.width == 0) return
                val free = header.width - binding.icon.width - binding.timeText.width - 20.dp
                CommentViewHolder.maxNameWidth = maxOf(free / 2, 1)
                header.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}

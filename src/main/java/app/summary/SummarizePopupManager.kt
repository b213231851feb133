package app.summary

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import com.drasaren.news.R
import com.drasaren.news.ui.social.CommentToolbar
import java.lang.ref.WeakReference

/**
 * The AI summary popup of one web page dialog: the popup under the page header, the article it
 * was built for, and whether its summary page has loaded. WebDialogFragment.showSummarizePopup
 * builds it for a new article and shows it again for the same one.
 */
class SummarizePopupManager {
    /** The article the popup was last shown for; the same article reuses the popup. */
    var prevUrl: String? = null
    var isLoaded = false
    var anchorRef: WeakReference<View?>? = null
    var commentToolbar: CommentToolbar? = null
    var context: Context? = null
    var currentUrl: String? = null
    var popupWindow: PopupWindow? = null

    /** Keeps the popup under its anchor when the page layout moves. */
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val anchor = anchorRef?.get()
        val popup = popupWindow
        if (anchor != null && popup != null && popup.isShowing) {
            val offsetX = anchor.resources.getDimensionPixelSize(R.dimen.content_horizontal_margin)
            popup.update(anchor, offsetX, -20, popup.width, popup.height)
        }
    }
}

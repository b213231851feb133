package app.highlight

import android.widget.PopupWindow
import com.drasaren.news.databinding.SummaryHighlightPopwindowBinding

/**
 * The first-use highlight of the AI summary button: its popup, whether the user closed it with
 * its close icon, and how often it has been shown ("sp-key-show-summary-highlight"; shown while
 * below 3).
 */
object SummaryHighlight {
    lateinit var binding: SummaryHighlightPopwindowBinding

    @JvmField
    var popupWindow: PopupWindow? = null

    @JvmField
    var isDarkMode = false

    @JvmField
    var showCount = 0

    @JvmField
    var closedByUser = false
}

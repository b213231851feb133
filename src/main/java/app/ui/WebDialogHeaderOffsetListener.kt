/*
 * Switches the web dialog header between its expanded layout (back, more, close and share buttons
 * plus the title bar) and a single collapsed title as the app bar scrolls.
 */
package app.ui

import android.util.Log
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.drasaren.news.ui.WebDialogHeader
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import kotlin.math.abs

class WebDialogHeaderOffsetListener(
    private val fragment: WebDialogFragment,
    private val header: WebDialogHeader
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        Log.v("sam_debug", "WebDialogHeader onOffsetChanged verticalOffset $verticalOffset")
        // An offset of 0 means the app bar is fully expanded.
        if (verticalOffset == 0) {
            header.binding.backButton.visibility = View.VISIBLE
            header.binding.moreButton.visibility = View.VISIBLE
            header.binding.closeButton.visibility = View.VISIBLE
            header.binding.titleBar.visibility = View.VISIBLE
            header.binding.scrolledTitle.visibility = View.INVISIBLE
            header.binding.shareButton.visibility = View.VISIBLE
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            header.binding.backButton.visibility = View.INVISIBLE
            header.binding.moreButton.visibility = View.INVISIBLE
            header.binding.closeButton.visibility = View.INVISIBLE
            header.binding.shareButton.visibility = View.INVISIBLE
            // The collapsed title copies the current title text each time the bar fully collapses.
            header.binding.scrolledTitleText.text = header.binding.titleTextView.text
            header.binding.titleBar.visibility = View.INVISIBLE
            header.binding.scrolledTitle.visibility = View.VISIBLE
        }
    }
}

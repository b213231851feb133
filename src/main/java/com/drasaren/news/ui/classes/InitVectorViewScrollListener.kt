/*
 * Runs a ScrollRunnable on the fragment's activity UI thread for every RecyclerView scroll event.
 * It passes the vertical delta, the list and the fragment, but only while the fragment's
 * showPromote is true.
 */
package com.drasaren.news.ui.classes

import androidx.recyclerview.widget.RecyclerView
import app.click.ScrollRunnable
import com.drasaren.news.ui.main.SubscribePromoteFragment

class InitVectorViewScrollListener(
    val fragment: SubscribePromoteFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (fragment.showPromote) {
            fragment.activity!!.runOnUiThread(
                ScrollRunnable(dy, recyclerView, fragment, 0)
            )
        }
    }
}

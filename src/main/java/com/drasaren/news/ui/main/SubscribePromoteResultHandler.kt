package com.drasaren.news.ui.main

import android.view.View

/**
 * The subscribe promotion page's hooks into VectorBaseFragment's paging. Kind 0 (responseCallback) sees every
 * answer and hides the progress bar; kind 1 (itemsCallback) keeps the built items, so that the page knows it has
 * content and does not ask for its first page again.
 */
class SubscribePromoteResultHandler(val fragment: SubscribePromoteFragment, val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> fragment.view?.post { fragment.binding?.progressBar?.visibility = View.GONE }
            else -> fragment.items.addAll(result as Collection<Any>)
        }
    }
}

package app.reward2

import android.view.View

/**
 * Run on the UI thread once the common lib is set up: [kind] 17 shows the common lib's web view.
 */
class ViewRunnable(private val view: View, private val kind: Int = 17) : Runnable {
    override fun run() {
        if (kind == 17) {
            view.visibility = View.VISIBLE
        }
    }
}

package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.drasaren.news.ui.dialogs.fragments.ProfileWebDialogFragment

/**
 * The profile page's buttons: 0 back and 1 forward in the page's history, 2 reload, 3 close,
 * 4 open the page in the browser, 5 show the page's address.
 */
class ButtonClickListener(private val fragment: ProfileWebDialogFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val webView = fragment.binding.webview
        when (kind) {
            0 -> if (webView.canGoBack()) webView.goBack()
            1 -> if (webView.canGoForward()) webView.goForward()
            2 -> webView.reload()
            3 -> fragment.dismiss()
            4 -> try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webView.url ?: fragment.currentUrl)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            else -> Toast.makeText(v.context, webView.url ?: fragment.currentUrl, Toast.LENGTH_SHORT).show()
        }
    }
}

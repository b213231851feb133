/*
 * Builds a fixed-size dialog around a WebView that loads content.url, styled by the colors in
 * HtmlIaaParameters. showDialog sizes the dialog from the screen, inflates and configures it, and
 * either shows it at once or leaves that to DialogShowClient after the first page loads. The
 * Dialog is stored in dialog, which the web clients use to show or close it.
 */
package app.iaa.html

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import app.iaa.IaaHtmlBase
import app.iaa.IaaHtmlConfig
import app.listeners.ActionClickListener
import app.listeners.CancelDispatchListener
import com.drasaren.news.R
import com.synelix.commonlib.iaa.html.FocusableWebView

class HtmlIaaDialog(private val content: HtmlIaaParameters): IaaHtmlBase() {

    override fun showDialog(context: Context, callback: IaaHtmlConfig) {
        // This runs before dialog is reassigned below, so it acts on the previously built dialog.
        close()

        //簡單對齊alertDialog寬高比例
        val size = run{
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            // Without a WindowManager the size is Point(0, 0), and the check after this block then
            // returns without building anything.
            if (windowManager == null) {
                Log.e("HTMLIaa", "context windowManager is null")
                return@run Point()
            }

            val display = windowManager.defaultDisplay
            val screenSize = Point()
            display.getSize(screenSize)

            // Status bar height comes from the system dimen resource, or 0 when it is not found.
            val statusBarId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (statusBarId > 0) {
                context.resources.getDimensionPixelSize(statusBarId)
            } else {
                0
            }
            val margin = (8f * context.resources.displayMetrics.density).toInt()
            val dialogExtraHeight = context.resources.getDimensionPixelSize(R.dimen.html_iaa_dialog_extra_height)
            val maxHeight = screenSize.y - statusBarHeight - margin

            val dialogWidth = 90 * screenSize.x / 100
            // Height is width times about 16/9 plus the extra dimen. For a 1080x2340 screen with a
            // 63 px status bar, density 2.75 and an extra height of 100, maxHeight is 2255 and
            // width 972, giving height 1828, which fits. In landscape (2340x1080), maxHeight is
            // 995, so width becomes (995-100)/1.777778=503 and height 995.
            var dialogHeight = (dialogWidth * 1.777778f).toInt() + dialogExtraHeight
            val finalWidth = if (dialogHeight > maxHeight) {
                ((maxHeight - dialogExtraHeight) / 1.777778f).toInt().also {
                    dialogHeight = maxHeight
                }
            } else {
                dialogWidth
            }

            return@run Point(finalWidth, dialogHeight)
        }

        if (size.x == 0 || size.y == 0) {
            return
        }

        // The context must be an Activity, otherwise this cast throws.
        val activity = context as Activity
        val alertDialog = Dialog(context)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setContentView(R.layout.html_iaa_dialog)
        // Assigned before the window and WebView checks, so an early return below still leaves
        // this dialog in place for close().
        this.dialog = alertDialog
        val window = alertDialog.window ?: run {
            Log.e("HTMLIaa", "alertDialog window is null")
            return
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        window.setLayout(size.x, size.y)

        val webView = alertDialog.findViewById<FocusableWebView>(R.id.webView) ?: return

        webView.settings.run {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            defaultTextEncodingName = "UTF-8"
            domStorageEnabled = true
            databaseEnabled = true
        }
        webView.webChromeClient = WebChromeClient()
        // Pages can be inspected from a connected debugger only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        alertDialog.findViewById<TextView>(R.id.html_dialog_title)?.run {
            this.text = content.title
            // A null color keeps the layout default, while a string parseColor cannot read throws
            // IllegalArgumentException.
            content.titleColor?.let {
                setTextColor(android.graphics.Color.parseColor(it))
            }
        }

        alertDialog.findViewById<RelativeLayout>(R.id.html_dialog_root)?.run {
            content.backgroundColor?.let{
                setBackgroundColor(android.graphics.Color.parseColor(it))
            }
        }

        alertDialog.findViewById<TextView>(R.id.close)?.run{
            setOnClickListener(ActionClickListener(10, webView, this@HtmlIaaDialog))
            content.buttonColor?. let {
                setTextColor(android.graphics.Color.parseColor(it))
            }
        }

        alertDialog.setOnCancelListener(CancelDispatchListener(webView, 1))

        val url = content.url

        // When showInDialog is true, the dialog appears while the page is still loading and
        // onPageLoaded fires before the load finishes. Otherwise both happen in DialogShowClient
        // after the first page finishes.
        if(callback.showInDialog) {
            if (activity.isFinishing || activity.isDestroyed) { return }
            webView.loadUrl(url)
            webView.webViewClient = DefaultWebClient(this, activity, callback)
            try {
                callback.interceptor?.onPageLoaded(url)
                dialog?.show()
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            // The activity check for this branch happens later, in
            // DialogShowClient.onPageFinished.
            webView.loadUrl(url)
            webView.webViewClient = DialogShowClient(activity, webView, callback, this)
        }
    }
}

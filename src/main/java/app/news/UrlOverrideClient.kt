package app.news

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import app.events.OpenCommentSectionEvent
import app.webbridge.UrlInterceptor
import com.drasaren.news.classes.SchemeHandler
import com.drasaren.news.ui.dialogs.PrefectureDialog
import org.greenrobot.eventbus.EventBus

class UrlOverrideClient(pageId: Int) : UrlInterceptor(pageId) {
    override fun shouldOverrideUrlLoading(activity: Activity, view: WebView?, url: String?) : Boolean {
        Log.d("ann_com", "[CommonLibUtils]shouldOverrideUrlLoading:$url")
        // A null url throws here, before any scheme is checked.
        url!!
        val mainActivity = AppGlobals.mainActivity
        // Only exact matches count, so a query string or trailing slash falls through to
        // SchemeHandler.
        if (url == "mbnews://openPrefectureDialog") {
            val dialog = PrefectureDialog(mainActivity)
            dialog.show()
        }
        else if (url == "mbnews://openCommentSection") {
            EventBus.getDefault().post(OpenCommentSectionEvent())
        }
        else if (!SchemeHandler.handleScheme(mainActivity, url)) {
            // The base handler still runs, but the URL is never reported as consumed here
            super.shouldOverrideUrlLoading(activity, view, url)
            return false
        }

        // Both mbnews URLs and any scheme SchemeHandler accepts are reported as consumed, so the
        // WebView does not load them.
        return true
    }
}

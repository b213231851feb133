package app.webbridge

import android.app.Activity
import android.content.DialogInterface
import app.dispatch.DispatchRunnable
import com.drasaren.news.classes.SchemeHandler
import com.flurry.sdk.CommonLibBridge
import org.json.JSONObject

/**
 * A button of a server dialog (BackgroundTask type 2): tells the common lib's page which button
 * was pressed (position 0 positive, 1 negative, 2 neutral) and opens the button's scheme, if any.
 */
class SchemeClickListener(
    private val key: String,
    private val info: JSONObject,
    private val activity: Activity,
    private val scheme: String,
    private val position: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val cta = when (position) {
            0 -> "positive"
            1 -> "negative"
            else -> "neutral"
        }
        val webView = CommonLibBridge.webView
        webView?.post(DispatchRunnable(webView, key, info, cta, 5))
        if (scheme.isNotEmpty()) {
            SchemeHandler.handleScheme(activity, scheme)
        }
    }
}

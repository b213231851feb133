package app.ui

import android.webkit.ValueCallback
import org.json.JSONArray

/**
 * Takes the article's HTML that the page client read out of the finished page and has it sent
 * for the AI summary (postSaveHtml takes the page address first, then its HTML).
 */
class SummaryHtmlCallback(private val pageClient: WebDialogPageClient) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        if (value == null || value == "null") return
        // evaluateJavascript hands the string back as a JSON literal.
        val html = JSONArray("[$value]").optString(0)
        val fragment = pageClient.fragment
        val context = fragment.context ?: return
        fragment.chatAIViewModal?.postSaveHtml(context, fragment.currentUrl ?: return, html)
    }
}

/*
 * Sends the summarize request through summarizeService.saveHtml and posts to chatHistory whether
 * the chat has ended. An HTTP error, a body without a url, or a thrown exception all post true.
 * Only a successful response that carries a url posts false. A thrown exception is also logged as
 * a summaryLoadFailed analytics event with the page url.
 */
package app.summary

import android.content.Context
import android.util.ArrayMap
import android.util.Log
import app.news.NewsUtils
import com.drasaren.news.protocal.request.SummarizeRequest
import com.drasaren.news.viewmodal.ChatAIViewModal

class SummaryHtmlPoster (private val viewModal: ChatAIViewModal, private val request: SummarizeRequest, private val url: String, private val context: Context) {
    suspend fun post() {
        try {
            val response = viewModal.summarizeService.saveHtml(request, request.locale)
            Log.d("chat_debug", "[ChatAIViewModal]postSaveHtml response:$response")
            // true when no summary URL came back
            val endOfChat = if (response.isSuccessful) {
                response.body()?.url == null
            } else true
            viewModal.chatHistory.postValue(endOfChat)
        } catch (t: Throwable) {
            val details = ArrayMap<String, Any?>()
            details["url"] = url
            // toString turns a null message into the text "null" instead of failing.
            details["error"] = t.message.toString()
            NewsUtils.logAnalyticsEvent(context, "summaryLoadFailed", details)
            t.printStackTrace()
            viewModal.chatHistory.postValue(true)
        }
    }
}

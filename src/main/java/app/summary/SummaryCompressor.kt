/*
 * Gzips the page text, Base64-encodes it as one line, and sends it in a summarize request with the
 * hash from currentHtml and the profile locale. Blank text or a compression failure yields null,
 * and then nothing is sent and canSummarize is left as it was. Since the hash is read from
 * currentHtml, ShareUrlBuilder.build must run first for the request to carry the matching key.
 */
package app.summary

import android.content.Context
import android.util.Base64
import app.callbacks.AppGlobals
import com.drasaren.news.protocal.request.SummarizeRequest
import com.drasaren.news.viewmodal.ChatAIViewModal
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SummaryCompressor (private val source: String, private val viewModal: ChatAIViewModal, private val url: String, private val context: Context) {
    suspend fun compress() {
        val compressedMessage = if (source.isNotBlank()) {
            val bos = ByteArrayOutputStream()
            val encoded = try {
                val gzipOutputStream = GZIPOutputStream(bos)
                gzipOutputStream.write(source.toByteArray(Charsets.UTF_8))
                // Closing the gzip stream writes its trailer, so the bytes are read only after
                // this call.
                gzipOutputStream.close()
                val zipped = bos.toByteArray()
                // Base64.DEFAULT inserts line breaks, and they are stripped to get a single-line
                // string.
                Base64.encodeToString(zipped, Base64.DEFAULT).trim().replace("\n", "")
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
            runCatching { bos.close() }
            encoded
        } else null
        compressedMessage?.let { message ->
            val md5 = viewModal.currentHtml
            val locale = AppGlobals.state.appState.profile.locale
            val request = SummarizeRequest(message, locale, "com.example.news_us", md5, 302, 2)
            viewModal.canSummarize = false
            // withContext suspends until the post finishes, including its own error handling.
            withContext(Dispatchers.Default) { SummaryHtmlPoster(viewModal, request, url, context).post() }
        }
    }
}

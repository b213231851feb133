/*
 * Builds the summary page URL for a link. It hashes a JSON payload of the url, the profile locale
 * and the profile uuid, stores that hash as the view model's currentHtml, and posts the
 * server-adjusted URL to summaryUrl. Both profile fields must be set, or the !! calls throw.
 */
package app.summary

import app.callbacks.AppGlobals
import com.drasaren.news.protocal.Client
import com.drasaren.news.viewmodal.ChatAIViewModal
import java.math.BigInteger
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest

class ShareUrlBuilder (private val viewModal: ChatAIViewModal, private val url: String) {
    fun build() {
        val uuid = AppGlobals.state.appState.profile.uuid!!
        val locale = AppGlobals.state.appState.profile.locale!!
        val data = "{\"url\":\"$url\",\"locale\":\"$locale\",\"uuid\":\"$uuid\"}"
        // Key is the MD5 of the request payload as 32 hex digits
        val digest = MessageDigest.getInstance("MD5")
        // BigInteger's hex form drops leading zeros, and padStart puts them back.
        val hash = BigInteger(1, digest.digest(data.toByteArray())).toString(16).padStart(32, '0')
        viewModal.currentHtml = hash
        // Decoding before encoding keeps an already percent-encoded url from being encoded a
        // second time.
        val encodedUrl = URLEncoder.encode(URLDecoder.decode(url, Charsets.UTF_8.name()), Charsets.UTF_8.name())
        val generateUrl = "https://summary.example?key=$hash&baseUrl=$encodedUrl"
        viewModal.summaryUrl.postValue(Client.atDevServer(generateUrl))
    }
}

/*
 * Summarize request payload; toString prints only the locale, leaving out html and key.
 */
package com.drasaren.news.protocal.request

import androidx.annotation.Keep

@Keep
data class SummarizeRequest(
    val html: String, val locale: String, val appId: String, val key: String, val appVer: Int, val mobile: Int
) {
    override fun toString() = "locale:${locale}"
}

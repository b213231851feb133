/*
 * Summarize response mapped by Gson from JSON keys; every field is nullable, so absent keys arrive
 * as null.
 */
package com.drasaren.news.protocal.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SummarizeResponse(
    @SerializedName("statusCode") val statusCode: String?, @SerializedName("message") val message: String?,
    @SerializedName("error") val error: String?, @SerializedName("url") val url: String?
)

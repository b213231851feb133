package com.drasaren.news.protocal.interfaces

import com.drasaren.news.protocal.request.SummarizeRequest
import com.drasaren.news.protocal.request.SummarizeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The AI summary of a page (700): the server answers with the summary's URL.
 */
interface SummarizeService {
    @POST("700")
    suspend fun saveHtml(@Body request: SummarizeRequest, @Query("locale") locale: String): Response<SummarizeResponse>
}

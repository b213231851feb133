package com.drasaren.news.protocal.interfaces

import com.drasaren.news.protocal.request.SummarizeRequest
import com.drasaren.news.protocal.request.SummarizeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The AI summary service: saveHtml uploads an article's page so that its summary can be made;
 * the answer's url is null when there is no summary for it.
 */
interface SummarizeService {
    @POST("summary/saveHtml")
    suspend fun saveHtml(@Body request: SummarizeRequest, @Query("locale") locale: String): Response<SummarizeResponse>
}

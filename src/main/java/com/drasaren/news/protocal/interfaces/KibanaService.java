/*
 * Retrofit interface with one POST call whose relative path is chosen per call. The raw request
 * body is sent unchanged, and the response is parsed as MbNewsResponse.
 */
package com.drasaren.news.protocal.interfaces;

import okhttp3.RequestBody;

import com.drasaren.news.protocal.response.MbNewsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface KibanaService {
    @POST("{pathname}")
    Call<MbNewsResponse> kibanaLog(@Path("pathname") final String pathname, @Body final RequestBody body);
}

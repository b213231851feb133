package com.drasaren.news.protocal.response;

/**
 * A page of magazine cards (13).
 */
public class GetMagazineResponse extends MbNewsResponse {
    public GetVectorResponse.Vector getVector;
}

package com.drasaren.news.protocal.response;

/**
 * A page of a section (12).
 */
public class GetSectionResponse extends MbNewsResponse {
    public GetVectorResponse.Vector getSection;
}

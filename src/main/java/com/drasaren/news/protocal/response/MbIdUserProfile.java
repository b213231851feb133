package com.drasaren.news.protocal.response;

/**
 * An MB ID account's profile: the answer to a verified code (101), a fast login (103), and the profile calls (811,
 * 812).
 */
public class MbIdUserProfile extends MbNewsResponse {
    public String mbId;
    public String handle;
    public String displayName;
    public String accessToken;
}

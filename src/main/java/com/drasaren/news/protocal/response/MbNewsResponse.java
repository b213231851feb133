package com.drasaren.news.protocal.response;

/**
 * What every answer of the server carries: "SUCCESS" or another status, and a message when it failed.
 */
public class MbNewsResponse {
    public String status;
    public String message;

    public boolean isSuccess() {
        return "SUCCESS".equals(status);
    }
}

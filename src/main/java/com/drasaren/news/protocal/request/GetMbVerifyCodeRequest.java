package com.drasaren.news.protocal.request;

import java.util.Map;

/**
 * Asks for a verification code sent to an e-mail address (100).
 */
public class GetMbVerifyCodeRequest extends MbNewsRequest {
    public String email;

    public GetMbVerifyCodeRequest(String email) {
        this.email = email;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        map.put("email", email);
        return map;
    }
}

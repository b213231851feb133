/*
 * Request that registers a contact email. It starts from the base map, then overwrites mobile,
 * appId, appVer and uuid, and adds deviceId and userEmail.
 */
package com.drasaren.news.protocal.request;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.news.NewsUtils;

import java.util.Map;

public class RegisterEmsContactRequest extends MbNewsRequest {
    public String userEmail;

    public RegisterEmsContactRequest(String userEmail) {
        this.userEmail = userEmail;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        map.put("mobile", 2);
        map.put("appId", "com.example.android.news_us");
        // This replaces the base String "302" with the Integer 302, and uuid below comes from
        // NewsUtils rather than the profile.
        map.put("appVer", 302);
        map.put("uuid", NewsUtils.getOrCreateUuid());
        GlobalState state = AppGlobals.state;
        map.put("locale", state.appState.profile.locale);
        map.put("deviceId", state.appState.profile.deviceId);
        map.put("userEmail", userEmail);

        return map;
    }
}

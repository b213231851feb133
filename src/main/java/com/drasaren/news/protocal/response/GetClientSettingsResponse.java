package com.drasaren.news.protocal.response;

import com.google.gson.JsonObject;

/**
 * The client settings (2): the server's settings for the app and what it keeps for this uuid.
 */
public class GetClientSettingsResponse extends MbNewsResponse {
    public JsonObject getClientSettings;
}

package com.drasaren.news.ui.social;

import com.drasaren.news.server.NewsServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/** Requests made to the server stand-in directly, as other users and to read back what it keeps. */
public final class StandIn {
    private final NewsServer server;

    public StandIn(NewsServer server) {
        this.server = server;
    }

    JsonObject post(int kind, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + kind).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A social request of one kind on an article, as the user with this MB ID. */
    JsonObject social(int kind, String news, String mbId, String... fields) {
        JsonObject body = new JsonObject();
        body.addProperty("newsID", news);
        body.addProperty("accountId", mbId);
        for (int i = 0; i < fields.length; i += 2) body.addProperty(fields[i], fields[i + 1]);
        return post(kind, body);
    }

    /** Signs an account in (with the code the stand-in issued) and gives it a handle and a display name; its MB ID. */
    public String account(String email, String handle, String name) {
        JsonObject mail = new JsonObject();
        mail.addProperty("email", email);
        post(100, mail);
        Map<String, String> codes = ReflectionHelpers.getField(server, "codes");
        mail.addProperty("code", codes.get(email));
        String mbId = post(101, mail).get("mbId").getAsString();
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", mbId);
        profile.addProperty("handle", handle);
        profile.addProperty("displayName", name);
        post(812, profile);
        return mbId;
    }
}

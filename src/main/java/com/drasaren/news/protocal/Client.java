/*
 * Sends the app's requests to its server over HTTP. body turns a request object into JSON. send
 * posts it to the base address followed by the request kind's number, then parses the answer with
 * Gson into the class that responseClass picks for that kind. baseUrl and atDevServer both read
 * the same dev-server preference, and retrofit() rebuilds its Retrofit instance whenever the
 * resulting address changes. A non-success HTTP status becomes a ServerError carrying the status
 * code. sendSocialComment hands social requests to ClientProxy.sendRequest with a kind derived
 * from their function name.
 */
package com.drasaren.news.protocal;

import android.util.ArrayMap;

import app.callbacks.AppGlobals;

import com.drasaren.news.R;
import com.drasaren.news.protocal.interfaces.KibanaService;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentLikeRequest;
import com.drasaren.news.protocal.request.SocialCommentRequest;
import com.drasaren.news.protocal.response.GetChannelResponse;
import com.drasaren.news.protocal.response.GetClientSettingsResponse;
import com.drasaren.news.protocal.response.GetMagazineResponse;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.protocal.response.GetSectionResponse;
import com.drasaren.news.protocal.response.GetVectorResponse;
import com.drasaren.news.protocal.response.GameCenterRecordResponse;
import com.drasaren.news.protocal.response.MbIdUserProfile;
import com.drasaren.news.protocal.response.MbNewsResponse;
import com.drasaren.news.protocal.response.PostCommentResponse;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Function;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClientProxy's HTTP side. A request of kind K goes as a JSON POST to the server's address + K, and its JSON answer
 * is parsed with Gson into K's response class.
 */
public class Client {
    /** An answer the server gave with an error status. */
    public static class ServerError extends IOException {
        /**
         * The HTTP status code of the failed answer.
         */
        public final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** The social functions in the order of their kinds, from 800. */
    private static final List<String> SOCIAL_FUNCTIONS = Arrays.asList("getCommentThread", "getCommentReplies",
            "getCommentLikes", "getTargetUserMessages", "postComment", "postCommentReply", "likeComment", "",
            "dislikeComment", "", "reportComment", "getMbIdUserProfile", "updateMbIdUserProfile");
    /** Writes a request's own fields; the fragments and callbacks it holds stay out. */
    private static final Gson FIELDS = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            // Skips any value whose class name starts with "android" (which also covers androidx
            // types) or that implements kotlin's Function, so view and lambda fields never reach
            // Gson's reflection. Every other field is written.
            return c.getName().startsWith("android") || Function.class.isAssignableFrom(c);
        }
    }).create();

    final ClientProxy proxy;
    /**
     * One OkHttpClient serves both the direct calls and Retrofit, so both paths share its
     * connection pool.
     */
    final OkHttpClient http = new OkHttpClient();
    final Gson gson;
    private Retrofit retrofit;

    Client(ClientProxy proxy) {
        this.proxy = proxy;
        // This Gson, with the VectorItem deserializer, serves both send's direct parsing and
        // Retrofit's converter, so items decode the same way on either path.
        gson = new GsonBuilder().registerTypeAdapter(VectorItem.class, new VectorItemDeserializer()).create();
    }

    /** Sends a social request under the kind of its function. */
    public static void sendSocialComment(Client client, SocialCommentRequest request) {
        // The kind is GET_COMMENT_THREAD plus the function's index in SOCIAL_FUNCTIONS. For
        // example, "postComment" sits at index 4, so it goes out as GET_COMMENT_THREAD + 4.
        client.proxy.sendRequest(MbNewsRequest.GET_COMMENT_THREAD + SOCIAL_FUNCTIONS.indexOf(request.getFunction()), request);
    }

    /**
     * The server's address: the dev-server setting when it is a URL, else the address of "prod" or of "staging" (the
     * default).
     */
    String baseUrl() {
        String server = AppGlobals.state.preferences.getString("sp-key-develop-server", "staging");
        if (server.startsWith("http://") || server.startsWith("https://")) {
            // A trailing slash is added because send appends the kind directly after it; without
            // the slash, the kind would be glued onto the last path segment.
            return server.endsWith("/") ? server : server + "/";
        }
        // Any value other than "prod", including an unknown word, falls back to the staging
        // address.
        return AppGlobals.state.application.getString(server.equals("prod") ? R.string.server_url_prod : R.string.server_url_staging);
    }

    /**
     * A fixed address of the common lib's hosts or the summary page: the same path and query on the dev server when the
     * dev-server setting is a URL, where the app's own requests then go too.
     */
    public static String atDevServer(String url) {
        String server = AppGlobals.state.preferences.getString("sp-key-develop-server", "staging");
        if (!server.startsWith("http://") && !server.startsWith("https://")) return url;
        // Only the path and query come from url; the scheme, host and port come from the dev
        // server, whose own path is replaced. HttpUrl.get throws IllegalArgumentException if
        // either string is not a valid http or https URL.
        HttpUrl fixed = HttpUrl.get(url);
        return HttpUrl.get(server).newBuilder().encodedPath(fixed.encodedPath()).encodedQuery(fixed.encodedQuery()).build().toString();
    }

    /**
     * Synchronized so that concurrent callers neither build two instances nor see a half-replaced
     * one. The cached instance is reused until baseUrl() yields a different address.
     */
    synchronized Retrofit retrofit() {
        HttpUrl base = HttpUrl.get(baseUrl());
        if (retrofit == null || !retrofit.baseUrl().equals(base)) {
            retrofit = new Retrofit.Builder().baseUrl(base).client(http).addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return retrofit;
    }

    MbNewsResponse send(int kind, Object request) throws IOException, JSONException {
        RequestBody body = RequestBody.create(body(request), JSON);
        // The log kind goes through the KibanaService Retrofit interface, with the kind passed as
        // a string. Its answer is decoded by the Gson converter, and a non-2xx status becomes a
        // ServerError.
        if (kind == MbNewsRequest.KIBANA_LOG) {
            retrofit2.Response<MbNewsResponse> response = retrofit().create(KibanaService.class).kibanaLog(String.valueOf(kind), body).execute();
            if (!response.isSuccessful()) throw new ServerError(response.code(), response.message());
            return response.body();
        }
        Request httpRequest = new Request.Builder().url(baseUrl() + kind).post(body).build();
        // try-with-resources closes the response and releases its connection. The body is read in
        // full before the status check, so an error's text can become the ServerError message; the
        // status message is used instead when that text is empty.
        try (Response response = http.newCall(httpRequest).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) throw new ServerError(response.code(), text.isEmpty() ? response.message() : text);
            return gson.fromJson(text, responseClass(kind));
        }
    }

    /** A request's JSON: its map, or the common fields (the social ones for social requests) and its own. */
    static String body(Object request) throws JSONException {
        // An MbNewsRequest is sent as its map alone, with no extra fields.
        if (request instanceof MbNewsRequest) return new JSONObject(((MbNewsRequest) request).getMap()).toString();
        Map<String, Object> common = new ArrayMap<>();
        if (request instanceof SocialCommentRequest) {
            common.putAll(SocialCommentRequest.Companion.getBasicQueryMap(((SocialCommentRequest) request).getFunction()));
        } else if (request instanceof SocialCommentLikeRequest) {
            common.putAll(SocialCommentLikeRequest.Companion.getBasicQueryMap(((SocialCommentLikeRequest) request).getFunction()));
        } else {
            common.putAll(new MbNewsRequest().getMap());
        }
        JSONObject body = new JSONObject(common);
        // The request's own fields are copied over the common ones, so a field with the same key
        // replaces the common value. Null fields are left out by Gson, so those keys keep their
        // common value.
        JSONObject fields = new JSONObject(FIELDS.toJson(request));
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            body.put(key, fields.get(key));
        }
        return body.toString();
    }

    static Class<? extends MbNewsResponse> responseClass(int kind) {
        switch (kind) {
            case MbNewsRequest.GET_CLIENT_SETTINGS:
                return GetClientSettingsResponse.class;
            case MbNewsRequest.GET_VECTOR:
                return GetVectorResponse.class;
            case MbNewsRequest.GET_CHANNEL:
                return GetChannelResponse.class;
            case MbNewsRequest.GET_SECTION:
                return GetSectionResponse.class;
            case MbNewsRequest.GET_MAGAZINE_LIST:
                return GetMagazineResponse.class;
            case MbNewsRequest.GET_MAGAZINE_SOURCE:
                return GetMagazineSourceResponse.class;
            case MbNewsRequest.SEND_VERIFICATION_CODE:
            case MbNewsRequest.MBID_FAST_LOGIN:
            case MbNewsRequest.GET_MBID_USER_PROFILE:
            case MbNewsRequest.UPDATE_MBID_USER_PROFILE:
                return MbIdUserProfile.class;
            default:
                // Reached only when no case above matched, so the explicit kinds take precedence
                // over these inclusive ranges. A kind in neither range gets the base
                // MbNewsResponse.
                if (kind >= MbNewsRequest.GET_COMMENT_THREAD && kind <= MbNewsRequest.GET_COMMENT_THREAD_NOTIFY) {
                    return PostCommentResponse.class;
                }
                if (kind >= MbNewsRequest.GAME_CENTER_REGISTER && kind <= MbNewsRequest.GAME_CENTER_REWARD_EVENT) {
                    return GameCenterRecordResponse.class;
                }
                return MbNewsResponse.class;
        }
    }
}

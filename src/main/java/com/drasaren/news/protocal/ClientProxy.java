/*
 * sendRequest runs each request on the shared executor in AppGlobals.state and posts the outcome
 * to the main thread through one Handler. There, deliver sends the six feed kinds to their typed
 * listener methods and every other kind to onMbNewsResponse and then publish. A failure of any
 * kind goes to onResponseError and then publish. each picks the listeners, and publish turns the
 * outcome into EventBus events, game center state and request callbacks. Listeners live in one
 * shared list that registerProxyListener and removeProxyListener change at any time.
 */
package com.drasaren.news.protocal;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.AppGlobals;
import app.events.EmailVerificationResultEvent;
import app.events.EmailVerifiedEvent;
import app.events.MbIdLookupResultEvent;
import app.events.TraceLogSocialApiResultEvent;
import app.events.VerificationSuccessEvent;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.protocal.interfaces.SummarizeService;
import com.drasaren.news.protocal.request.GameCenterGemRequest;
import com.drasaren.news.protocal.request.GameCenterRewardEventRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentLikeRequest;
import com.drasaren.news.protocal.request.SocialCommentRequest;
import com.drasaren.news.protocal.response.GameCenterRecordResponse;
import com.drasaren.news.protocal.response.GetChannelResponse;
import com.drasaren.news.protocal.response.GetClientSettingsResponse;
import com.drasaren.news.protocal.response.GetMagazineResponse;
import com.drasaren.news.protocal.response.GetMagazineSourceResponse;
import com.drasaren.news.protocal.response.GetSectionResponse;
import com.drasaren.news.protocal.response.GetVectorResponse;
import com.drasaren.news.protocal.response.MbNewsResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the app's requests to its server off the main thread (a kind is one of MbNewsRequest's constants) and hands
 * each answer or error back on the main thread: to the ClientProxyListeners, to the request's callbacks (905, 904),
 * and as the result events that the login and comment screens wait for.
 */
public class ClientProxy {
    /** The error code when no answer came (no connection, or one that could not be read). */
    public static final int NO_ANSWER = -1;

    /**
     * The single instance, created lazily by instance().
     */
    private static ClientProxy instance;

    private final Client client = new Client(this);
    /**
     * Copy-on-write, so a listener that registers or removes one while each() is looping over the
     * list causes no concurrent-modification failure.
     */
    private final List<ClientProxyListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * All deliveries pass through this Handler, so listener calls and EventBus posts happen on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so two threads calling at once still get one shared instance.
     */
    public static synchronized ClientProxy instance(MbNewsApplication application) {
        if (instance == null) {
            instance = new ClientProxy();
        }
        return instance;
    }

    public void registerProxyListener(ClientProxyListener listener) {
        // The contains check keeps a listener from being added twice, which would make each() call
        // it twice per answer.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeProxyListener(ClientProxyListener listener) {
        listeners.remove(listener);
    }

    /** The AI summary (700), at the server's address of the moment. */
    public SummarizeService getSummarizeService() {
        // A new proxy is created on each call from whatever Retrofit instance the client holds
        // then.
        return client.retrofit().create(SummarizeService.class);
    }

    public void sendRequest(int requestType, Object request) {
        // Returns at once; the network call runs off the main thread, and the result arrives later
        // through main.
        AppGlobals.state.executor.execute(() -> {
            try {
                MbNewsResponse response = client.send(requestType, request);
                main.post(() -> deliver(requestType, request, response));
            } catch (Exception e) {
                // A Client.ServerError carries the server's code, for example 500; any other
                // exception, such as a dropped connection, becomes NO_ANSWER (-1).
                int code = e instanceof Client.ServerError ? ((Client.ServerError) e).code : NO_ANSWER;
                main.post(() -> {
                    // onResponseError comes first, then publish with a null response, so failure
                    // events and callbacks fire for every kind.
                    each(request, listener -> listener.onResponseError(requestType, code, e.getMessage()));
                    publish(requestType, request, null, e);
                });
            }
        });
    }

    private void deliver(int requestType, Object request, MbNewsResponse response) {
        switch (requestType) {
            // These six kinds return without calling publish, so their answers raise no events;
            // each cast needs client.send to return the matching response subclass for the kind.
            case MbNewsRequest.GET_CLIENT_SETTINGS:
                each(request, listener -> listener.onGetClientSettingsResponse((GetClientSettingsResponse) response));
                return;
            case MbNewsRequest.GET_VECTOR:
                each(request, listener -> listener.onGetVectorResponse((GetVectorResponse) response));
                return;
            case MbNewsRequest.GET_CHANNEL:
                each(request, listener -> listener.onGetChannelResponse((GetChannelResponse) response));
                return;
            case MbNewsRequest.GET_SECTION:
                each(request, listener -> listener.onGetSectionResponse((GetSectionResponse) response));
                return;
            case MbNewsRequest.GET_MAGAZINE_LIST:
                each(request, listener -> listener.onGetMagazineResponse((GetMagazineResponse) response));
                return;
            case MbNewsRequest.GET_MAGAZINE_SOURCE:
                each(request, listener -> listener.onGetMagazineSourceResponse((GetMagazineSourceResponse) response));
                return;
            default:
                // Every kind not listed above takes this path, so its answer also reaches publish.
                each(request, listener -> listener.onMbNewsResponse(requestType, request, response));
                publish(requestType, request, response, null);
        }
    }

    /** The request's own listener, or every registered one. */
    private void each(Object request, Consumer<ClientProxyListener> call) {
        // Only an MbNewsRequest can name its own listener; any other request object, or a null
        // listener, falls back to all registered listeners.
        ClientProxyListener own = request instanceof MbNewsRequest ? ((MbNewsRequest) request).getListener() : null;
        if (own != null) {
            call.accept(own);
        } else {
            for (ClientProxyListener listener : listeners) call.accept(listener);
        }
    }

    /** What an answer (response) or a failure (error) means beyond the listeners, by kind. */
    private void publish(int requestType, Object request, MbNewsResponse response, Exception error) {
        // On failure response is null, so success is false and the message comes from the
        // exception; an answer whose isSuccess is false keeps the server's message.
        boolean success = response != null && response.isSuccess();
        String message = response != null ? response.message : error.getMessage();
        EventBus bus = EventBus.getDefault();
        // The range covers every kind whose constant lies between POST_COMMENT and REPORT_COMMENT
        // inclusive.
        if (requestType >= MbNewsRequest.POST_COMMENT && requestType <= MbNewsRequest.REPORT_COMMENT) {
            // The API name is the request's function; request types other than these two give an
            // empty name.
            String api = request instanceof SocialCommentRequest ? ((SocialCommentRequest) request).getFunction()
                    : request instanceof SocialCommentLikeRequest ? ((SocialCommentLikeRequest) request).getFunction() : "";
            // The event carries "success" on success and otherwise the server's or the exception's
            // message.
            bus.post(new TraceLogSocialApiResultEvent(api, success, success ? "success" : message));
        } else if (requestType == MbNewsRequest.GET_VERIFICATION_CODE) {
            bus.post(new EmailVerificationResultEvent(success, message));
        } else if (requestType == MbNewsRequest.SEND_VERIFICATION_CODE) {
            bus.post(new EmailVerifiedEvent(success));
        } else if (requestType == MbNewsRequest.MBID_FAST_LOGIN) {
            // A failed fast login reuses EmailVerificationResultEvent(false, message), the same
            // event type that kind 100 posts.
            bus.post(success ? new VerificationSuccessEvent() : new EmailVerificationResultEvent(false, message));
        } else if (requestType == MbNewsRequest.MBID_USER_LOOKUP) {
            // error is null when an answer came, even one that reports failure.
            bus.post(new MbIdLookupResultEvent(success, error));
        } else if (requestType >= MbNewsRequest.GAME_CENTER_REGISTER && requestType <= MbNewsRequest.GAME_CENTER_REWARD_EVENT) {
            // Each answer of the game center, a reward's too, brings the player's points and today's figures.
            GameCenterRecordResponse.Result result = success ? ((GameCenterRecordResponse) response).result : null;
            // result is null on failure or when the answer had none; then the state is left alone
            // and no status update is sent.
            if (result != null) {
                // The state is updated before the listeners hear, so
                // onGameCenterPlayerStatusUpdate reads the new values.
                result.applyTo(AppGlobals.state.appState.gameCenterState);
                each(request, ClientProxyListener::onGameCenterPlayerStatusUpdate);
            }
            if (request instanceof GameCenterGemRequest) {
                GameCenterGemRequest.RequestCallback callback = ((GameCenterGemRequest) request).callback;
                // The gem callback fires only on success; a failure calls nothing here.
                if (success && callback != null) callback.onSuccess();
            } else if (request instanceof GameCenterRewardEventRequest) {
                GameCenterRewardEventRequest reward = (GameCenterRewardEventRequest) request;
                // The success callback receives any answer, whether or not isSuccess holds; the
                // failure callback runs only when an exception replaced the answer.
                if (response != null && reward.getSuccessCallback() != null) {
                    reward.getSuccessCallback().invoke((GameCenterRecordResponse) response);
                } else if (error != null && reward.getFailureCallback() != null) {
                    reward.getFailureCallback().invoke(error);
                }
            }
        }
    }
}

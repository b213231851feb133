/*
 * Drives ClientProxy against a local NewsServer that is started fresh for each test. The listener
 * records what comes back: page holds the last vector, answers holds success responses in arrival
 * order, and errors holds failures. Each test sends a request and then polls with await until the
 * matching field changes, because the answer arrives asynchronously. Setup registers the listener
 * only after the server is up. Teardown removes the listener before stopping the server, so it
 * gets no callbacks after its test ends.
 */
package com.drasaren.news.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.serverAt;

import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.request.GetMagazineRequest;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentRequest;
import com.drasaren.news.protocal.response.GetVectorResponse;
import com.drasaren.news.protocal.response.MbNewsResponse;
import com.drasaren.news.protocal.response.PostCommentResponse;
import com.drasaren.news.server.NewsServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientProxyTest {
    /**
     * Each success response is kept in order, so the comment test can wait on its size (1, then 2)
     * to know which request has finished.
     */
    private final List<MbNewsResponse> answers = new ArrayList<>();
    /**
     * A failure is stored as "requestType/code", so one list comparison checks both which request
     * failed and why.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Stays null until the vector callback fires, which is the condition the first test polls on.
     */
    private GetVectorResponse page;
    private final ClientProxyListener listener = new ClientProxyListener() {
        @Override
        public void onGetVectorResponse(GetVectorResponse response) {
            page = response;
        }

        @Override
        public void onMbNewsResponse(int requestType, Object request, MbNewsResponse response) {
            answers.add(response);
        }

        @Override
        public void onResponseError(int requestType, int code, String msg) {
            errors.add(requestType + "/" + code);
        }
    };
    private NewsServer server;
    private ClientProxy proxy;

    @Before
    public void start() throws IOException {
        server = AppTests.startServer();
        // The proxy comes from the Robolectric application, cast to the app's own application
        // class.
        proxy = ClientProxy.instance((MbNewsApplication) RuntimeEnvironment.getApplication());
        proxy.registerProxyListener(listener);
    }

    @After
    public void stop() {
        proxy.removeProxyListener(listener);
        server.stop();
    }

    @Test
    public void aFeedPageComesBackToTheListenerWithTheKindsOfItsItems() {
        // The anonymous request adds vectorId "home" to the base map, and the test expects the
        // returned vector's _id to echo that value.
        proxy.sendRequest(MbNewsRequest.GET_VECTOR, new MbNewsRequest() {
            @Override
            public Map<String, Object> getMap() {
                Map<String, Object> map = super.getMap();
                map.put("vectorId", "home");
                return map;
            }
        });
        await(() -> page != null);

        assertEquals("home", page.getVector._id);
        List<String> kinds = new ArrayList<>();
        // Each item is recorded as its JSON type plus its concrete class, for example
        // "video:VideoVectorItem". The assertion then checks both the order and that each type was
        // parsed into its matching subclass.
        for (VectorItem item : page.getVector.items) kinds.add(item.getType() + ":" + item.getClass().getSimpleName());
        assertEquals(Arrays.asList("divider:DividerVectorItem", "video:VideoVectorItem", "carousel:CarouselVectorItem",
                "channel:ChannelVectorItem", "iaa:IaaVectorItem", "grid:GridVectorItem", "ad:AdVectorItem",
                "card:MagazineVectorItem"), kinds);
    }

    @Test
    public void aPostedCommentIsReadBackInItsThread() {
        // The member id is stored before posting, and the read-back message's uuid is expected to
        // be "mbid:" followed by it.
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", "mb-7").apply();
        String news = "https://news.example/articles/harbour-bridge";
        proxy.sendRequest(MbNewsRequest.POST_COMMENT, new SocialCommentRequest(SocialCommentRequest.Companion.getPOST_COMMENT(), news, "", "", "Good to have it back.", new Fragment()));
        // The thread is requested only after the post has answered, so it already contains the new
        // comment.
        await(() -> answers.size() == 1);
        proxy.sendRequest(MbNewsRequest.GET_COMMENT_THREAD, new SocialCommentRequest(SocialCommentRequest.Companion.getGET_COMMENT_THREAD(), news, "", "", "", new Fragment()));
        await(() -> answers.size() == 2);

        assertTrue(answers.get(0).isSuccess());
        // The second answer is cast to PostCommentResponse to reach the thread it carries.
        PostCommentResponse.CommentThread thread = ((PostCommentResponse) answers.get(1)).getCommentThread;
        assertEquals("t-bridge", thread._id);
        // The count is read through Number so the check holds whichever numeric type the map
        // holds, compared as 1.0 with zero tolerance.
        assertEquals(1.0, ((Number) thread.meta.get("commentCount")).doubleValue(), 0);
        assertEquals("Good to have it back.", thread.messages.get(0).content);
        assertEquals("mbid:mb-7", thread.messages.get(0).uuid);
    }

    @Test
    public void aServerThatDoesNotAnswerReachesTheListenerAsAnError() throws IOException {
        // Port 0 makes the system pick a free port, and try-with-resources closes the socket at
        // once. The client is therefore pointed at an address where nothing listens.
        try (ServerSocket closed = new ServerSocket(0)) {
            serverAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        proxy.sendRequest(MbNewsRequest.GET_MAGAZINE_LIST, new GetMagazineRequest(listener, "", 30, 0, null));
        await(() -> !errors.isEmpty());

        // Exactly one error is expected, and it must name the magazine request with the NO_ANSWER
        // code.
        assertEquals(Arrays.asList(MbNewsRequest.GET_MAGAZINE_LIST + "/" + ClientProxy.NO_ANSWER), errors);
    }
}

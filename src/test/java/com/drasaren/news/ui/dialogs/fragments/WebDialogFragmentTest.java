/*
 * Drives WebDialogFragment over a running MainActivity against a local NewsServer. It covers the
 * header's buttons, back and swipe closing, the heartbeat and read report, the reading reward
 * toast, the comment toolbar, the app's own links, and the AI summary popup. Robolectric's WebView
 * loads nothing, so helpers call the page client's callbacks by hand, and idle()/later() run or
 * time-advance the main looper for delayed behaviour. Server-side effects are checked through
 * server.log() filtered by event name, or by reading the comment thread back through ClientProxy.
 * Setup marks the summary highlight as seen; tests that want it lower the count again.
 */
package com.drasaren.news.ui.dialogs.fragments;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import app.highlight.SummaryHighlight;
import app.iaa.IaaHelper;
import app.iaa.IaaHtmlBase;
import app.summary.AIClientInterface;
import app.webbridge.JsBridge;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.databinding.WebDialogHeaderBinding;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.ClientProxyListener;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentRequest;
import com.drasaren.news.protocal.response.MbNewsResponse;
import com.drasaren.news.protocal.response.PostCommentResponse;
import com.drasaren.news.server.NewsServer;
import com.drasaren.news.ui.social.StandIn;
import com.drasaren.news.ui.WebDialogHeader;
import com.drasaren.news.ui.dialogs.MessageDialog;
import com.drasaren.news.ui.dialogs.PrefectureDialog;
import com.drasaren.news.ui.social.CommentFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.drasaren.news.ui.social.CommentToolbar;
import com.flurry.sdk.CommonLibBridge;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The article page (WebDialogFragment) as the app opens it from its main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogFragmentTest {
    /**
     * The dialog's title; tests find it among the header's texts.
     */
    static final String TITLE = "Harbour bridge reopens";
    /**
     * The article address, which doubles as the comment thread's key in the server requests below.
     */
    static final String ARTICLE = "https://news.example/articles/harbour-bridge";
    /** The stand-in's client settings: a heartbeat a minute, and an article counts as read at its third. */
    static final int HEARTBEAT = 60_000;

    private NewsServer server;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Started before the main screen so the screen's first requests are answered.
        server = AppTests.startServer();
        // The AI summary's first-use highlight has been seen (it shows while this count is below 3).
        AppGlobals.state.preferences.edit().putInt("sp-key-show-summary-highlight", 3).apply();
        // Launches the main screen that the dialog is shown over.
        screen = AppTests.mainScreen();
        main = screen.get();
    }

    @After
    public void stop() {
        // The screen is taken down before the server, so late requests don't hit a stopped server.
        screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * Shows the dialog under the tag "InAppWeb" and idles, so the transaction commits and webView
     * and rootView exist before the caller reads them.
     */
    private WebDialogFragment open() {
        WebDialogFragment page = WebDialogFragment.newInstance(TITLE, ARTICLE);
        page.show(main.getSupportFragmentManager(), "InAppWeb");
        idle();
        return page;
    }

    /** The web view's callbacks for the page it was asked to load. */
    private static void loaded(WebDialogFragment page) {
        // The callbacks use the last URL the view was asked for, called started then finished as a
        // real load would call them.
        WebView view = page.webView;
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // Idling runs what the finished page posts. Tests that count heartbeats call this before
        // advancing the clock.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by ms, running each task that falls due on the way.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static WebDialogHeaderBinding header(WebDialogFragment page) {
        // The header's views come from the binding field of the WebDialogHeader view inside the
        // dialog's root.
        return ((WebDialogHeader) page.rootView.findViewById(R.id.web_header)).binding;
    }

    private static List<String> shown(WebDialogFragment page) {
        // Collects every text in the dialog's window, header included.
        return texts(page.getDialog().getWindow().getDecorView());
    }

    private List<JsonObject> events(String name) {
        // Keeps only the server log entries whose "event" equals name, in logged order.
        return server.log().stream().filter(e -> e.get("event").getAsString().equals(name)).collect(Collectors.toList());
    }

    private static void logIn() {
        // Stores the id, handle, name and UGC acceptance that these tests use as a logged-in
        // reader with a profile.
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", "mb-7").putString("sp-key-user-handle", "ann")
                .putString("sp-key-user-name", "Ann").putBoolean("sp-key-ugc-accept", true).apply();
    }

    /** The thread of the article as the server holds it, read through the app's client. */
    private PostCommentResponse.CommentThread thread() {
        // Answers are gathered on the listener's thread and polled by await below.
        List<MbNewsResponse> answers = new ArrayList<>();
        ClientProxyListener listener = new ClientProxyListener() {
            @Override
            public void onMbNewsResponse(int requestType, Object request, MbNewsResponse response) {
                // Only answers to this helper's own request pass, told apart by their Reader
                // fragment, so the page's own thread requests are ignored.
                if (requestType == MbNewsRequest.GET_COMMENT_THREAD && ((SocialCommentRequest) request).getFragment() instanceof Reader) answers.add(response);
            }
        };
        ClientProxy proxy = ClientProxy.instance((MbNewsApplication) main.getApplication());
        proxy.registerProxyListener(listener);
        // Asks for ARTICLE's thread, with empty strings in the other three fields.
        proxy.sendRequest(MbNewsRequest.GET_COMMENT_THREAD, new SocialCommentRequest(SocialCommentRequest.Companion.getGET_COMMENT_THREAD(), ARTICLE, "", "", "", new Reader()));
        await(() -> !answers.isEmpty());
        // The listener is removed so repeated calls from await loops don't stack listeners on the
        // shared proxy.
        proxy.removeProxyListener(listener);
        // The first matching answer is taken as the current thread.
        return ((PostCommentResponse) answers.get(0)).getCommentThread;
    }

    /**
     * An empty fragment used only to mark this test's requests.
     */
    public static class Reader extends Fragment {
    }

    @Test
    public void anArticleOpensUnderItsTitleAndEachPageItShowsIsReported() {
        WebDialogFragment page = open();

        // Before any load, the header shows both the title and the address.
        assertTrue(shown(page).containsAll(List.of(TITLE, ARTICLE)));
        assertEquals(ARTICLE, shadowOf(page.webView).getLastLoadedUrl());

        // A link followed in the page: the header follows it, and the server hears of the page.
        shadowOf(page.webView).performSuccessfulPageLoadClientCallbacks();
        page.webView.loadUrl(ARTICLE + "/photos");
        idle();
        assertTrue(shown(page).contains(ARTICLE + "/photos"));
        // Impressions without a "url" come from other screens and are skipped; only the article
        // dialog's carry one.
        await(() -> !events("pageImpression").stream().filter(e -> e.has("url")).collect(Collectors.toList()).isEmpty());
        JsonObject impression = events("pageImpression").stream().filter(e -> e.has("url")).findFirst().get();
        assertEquals(ARTICLE + "/photos", impression.get("url").getAsString());
        assertEquals("web", impression.get("page").getAsString());
    }

    @Test
    public void closeStepsBackThroughThePagesThenLeaves() {
        WebDialogFragment page = open();
        // With history, the close button steps back instead of closing.
        shadowOf(page.webView).setCanGoBack(true);
        // The header's close button (the binding's shareButton).
        header(page).shareButton.performClick();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertTrue(page.isAdded());

        // On the first page the back key closes the article.
        shadowOf(page.webView).setCanGoBack(false);
        // Once there is no history left, the back key dismisses the dialog.
        page.getDialog().onBackPressed();
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void leavingTheArticleTellsTheCommonLibsPage() {
        WebDialogFragment page = open();
        page.getDialog().onBackPressed();
        idle();
        // Only the start of the script is checked: the leaveNewsPage event passed to
        // window.onAppEvent when that function exists.
        assertTrue(shadowOf(CommonLibBridge.webView).getLastEvaluatedJavascript().startsWith("window.onAppEvent && window.onAppEvent(\"leaveNewsPage\""));
    }

    @Test
    public void reloadLoadsThePageAgain() {
        WebDialogFragment page = open();
        loaded(page);
        // One interval after the load, the first heartbeat has ticked.
        later(HEARTBEAT);
        assertEquals(1, page.heartBeatCount);
        // The header's reload button (the binding's closeButton).
        header(page).closeButton.performClick();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        // The more button stays disabled while the reloaded page is loading.
        assertFalse(page.moreButton.isEnabled());
        // The page starts again under the same address, a string of its own: the read goes on.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, new String(ARTICLE), null);
        assertEquals(1, page.heartBeatCount);
    }

    @Test
    public void theLinkSheetCopiesThePageAddress() {
        WebDialogFragment page = open();
        // The header's link button (the binding's refreshButton).
        header(page).refreshButton.performClick();
        idle();
        // The sheet is a child of the article dialog, under the tag "WebLink".
        WebLinkBottomSheetDialogFragment sheet = (WebLinkBottomSheetDialogFragment) page.getChildFragmentManager().findFragmentByTag("WebLink");
        assertNotNull(sheet);
        // This row copies the address and confirms with a toast.
        sheet.getDialog().findViewById(R.id.containerWebViewRedirection).performClick();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ARTICLE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.common_copy_succeeded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTitleOpensTheContactPageButNotOnTheContactPageItself() {
        WebDialogFragment page = open();
        header(page).titleBar.performClick();
        idle();
        // The contact page opens as a child dialog under the same "InAppWeb" tag, titled with
        // info_contact_info.
        WebDialogFragment contact = (WebDialogFragment) page.getChildFragmentManager().findFragmentByTag("InAppWeb");
        assertNotNull(contact);
        assertTrue(shown(contact).contains(main.getString(R.string.info_contact_info)));

        // The contact page starts loading; its own title then leads nowhere.
        WebView view = contact.webView;
        // Once the contact page has started loading, its title is inert, so no third dialog stacks
        // up.
        shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        header(contact).titleBar.performClick();
        idle();
        assertNull(contact.getChildFragmentManager().findFragmentByTag("InAppWeb"));
    }

    @Test
    public void aFlingToTheRightSlidesTheArticleOut() {
        WebDialogFragment page = open();
        View root = page.getView();
        long t = SystemClock.uptimeMillis();
        // The finger moves 500 px right over 20 ms while drifting only 10 px down: a fast, nearly
        // horizontal rightward fling.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 505, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600, 510, 0));
        // A second of clock time lets the slide-out finish and the dialog dismiss.
        later(1000);
        assertFalse(page.isAdded());
    }

    @Test
    public void theHeartbeatTicksAtTheServersIntervalAndTheReadIsReportedOnceAtItsThreshold() {
        WebDialogFragment page = open();
        loaded(page);
        // With a 60 000 ms interval, the count is still 0 one second before the first tick.
        later(HEARTBEAT - 1000);
        assertEquals(0, page.heartBeatCount);
        later(1000);
        assertEquals(1, page.heartBeatCount);
        later(HEARTBEAT);
        // The state after the second tick (t = 120 s), before the read threshold.
        assertFalse(page.heartbeatPending);
        later(HEARTBEAT);
        // At the third tick (t = 180 s) the read threshold is reached and heartbeatPending is set.
        assertTrue(page.heartbeatPending);
        await(() -> !events("read").isEmpty());
        later(HEARTBEAT);
        // A fourth tick still leaves a single read event, so the read is reported only once.
        assertEquals(1, events("read").size());
        JsonObject read = events("read").get(0);
        assertEquals(TITLE, read.get("title").getAsString());
        assertEquals(ARTICLE, read.get("url").getAsString());
    }

    @Test
    public void theReadingRewardCountsDownThenShowsTheGem() {
        // Both game center values must be set before open for the reward toast to appear.
        AppGlobals.state.appState.gameCenterState.cookieUid = "gc1";
        AppGlobals.state.appState.gameCenterState.serialCode = "s1";
        WebDialogFragment page = open();
        assertEquals(View.VISIBLE, page.toastView.getVisibility());
        // At open, the toast shows the count before this read.
        assertTrue(texts(page.toastView).contains("0"));

        later(3100);
        // After 3.1 s the toast shows the gem gained and the new count of 1; the message prints
        // the texts on failure.
        assertTrue(texts(page.toastView).toString(), texts(page.toastView).containsAll(List.of("+1", "1")));
        later(5000);
        // Five more seconds and the toast is gone.
        assertEquals(View.GONE, page.toastView.getVisibility());

        // The same article again: it was read today, so the toast shows the count and goes, with no new gem.
        page.dismiss();
        WebDialogFragment again = open();
        assertEquals(View.VISIBLE, again.toastView.getVisibility());
        assertTrue(texts(again.toastView).contains("1"));
        later(5000);
        assertEquals(View.GONE, again.toastView.getVisibility());
        // On a second open the same day, the toast shows the count and hides without gaining
        // another gem.
        assertFalse(texts(again.toastView).contains("+1"));
    }

    @Test
    public void shareSendsTheAddressThroughTheChooser() {
        WebDialogFragment page = open();
        page.commentToolbar.binding.shareButton.performClick();

        // Share starts a chooser around a send intent that carries the address as its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ARTICLE, send.getStringExtra(Intent.EXTRA_TEXT));
        // The server also logs a clickShare event carrying the article's url.
        await(() -> !events("clickShare").isEmpty());
        assertEquals(ARTICLE, events("clickShare").get(0).get("url").getAsString());
    }

    @Test
    public void theCommentButtonOpensTheCommentSheet() {
        logIn();
        WebDialogFragment page = open();
        page.commentToolbar.binding.commentButton.performClick();
        idle();
        // The comment sheet is added to the activity's fragment manager, not the dialog's child
        // manager.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CommentFragment"));
        await(() -> !events("clickShowComment").isEmpty());
        // The newsId in the event is the article address.
        assertEquals(ARTICLE, events("clickShowComment").get(0).get("newsId").getAsString());
    }

    @Test
    public void anArticleOpenedFromItsCommentCountOpensWithItsCommentSheet() {
        logIn();
        // This action opens the comment sheet as soon as the dialog is shown, with no tap.
        WebDialogFragment.newInstanceWithAction(TITLE, ARTICLE, "web-action-open-comment").show(main.getSupportFragmentManager(), "InAppWeb");
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CommentFragment"));
    }

    @Test
    public void theAppsOwnLinksInAnIaaOverTheArticleOrInTheArticleOpenItsCommentSheetAndThePrefectureDialog() throws Exception {
        logIn();
        WebDialogFragment page = open();
        // An IAA the common lib's page shows over the article.
        JSONObject iaa = new JSONObject().put("settingIaaTitle", "Try the puzzle").put("url", "https://iaa.example/puzzle");
        ((JsBridge) shadowOf(CommonLibBridge.webView).getJavascriptInterface("JsBridge")).postMessage(new JSONObject().put("iaa", iaa).toString());
        idle();
        // The IAA helper now holds an HTML IAA whose dialog contains its own web view.
        WebView view = ((IaaHtmlBase) IaaHelper.iaaState.value).dialog.findViewById(R.id.webView);
        // Returning true means the IAA's client takes the app link itself instead of loading it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mbnews://openCommentSection"));
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CommentFragment"));

        // The article's own page client handles the prefecture link the same way and shows the
        // dialog at once.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mbnews://openPrefectureDialog"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrefectureDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theHeaderGivesWayToTheTitleWhenThePageScrollsUp() {
        WebDialogFragment page = open();
        ((AppBarLayout) page.rootView.findViewById(R.id.appbar)).setExpanded(false, false);
        idle();
        assertTrue(header(page).scrolledTitle.isShown());
        assertFalse(header(page).titleBar.isShown());
        // The collapsed title shows the article address.
        assertEquals(ARTICLE, header(page).scrolledTitleText.getText().toString());
    }

    @Test
    public void aLikeBeforeLoggingInOrSettingUpTheProfileAsksForThatFirst() {
        WebDialogFragment page = open();
        // With no mb id stored, a like asks the reader to log in first.
        page.commentToolbar.binding.likeButton.performClick();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("OnboardingBottomSheetDialog"));

        // An mb id without a handle or name leads to profile setup instead.
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", "mb-7").apply();
        page.commentToolbar.binding.likeButton.performClick();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("UserInfoSettingFragment"));
    }

    @Test
    public void aLoggedInReaderLikesTheArticle() {
        logIn();
        WebDialogFragment page = open();
        loaded(page);
        // The like needs the thread's vector, which arrives after the load.
        await(() -> page.getThreadVector() != null);
        page.commentToolbar.binding.likeButton.performClick();
        // The server's count is compared by prefix, since its string form may carry a fraction
        // such as "1.0".
        await(() -> thread().meta.get("likeCount").toString().startsWith("1"));
        assertEquals("1", page.commentToolbar.binding.likeCountText.getText().toString());
    }

    @Test
    public void aCommentTypedInTheToolbarIsPosted() {
        logIn();
        WebDialogFragment page = open();
        CommentToolbar toolbar = page.commentToolbar;
        toolbar.binding.etComment.setText("Good to have it back.");
        toolbar.binding.tvSend.performClick();
        // The toolbar's comment count turning to 1 shows that the post went through.
        await(() -> "1".equals(toolbar.binding.commentCountText.getText().toString()));
        assertEquals("Good to have it back.", thread().messages.get(0).content);
    }

    @Test
    public void theSummaryHighlightShowsUntilItsIconClosesItThenThePageWorksAgain() {
        // A count below 3 makes the highlight show on this load.
        AppGlobals.state.preferences.edit().putInt("sp-key-show-summary-highlight", 2).apply();
        WebDialogFragment page = open();
        loaded(page);
        View mask = page.rootView.findViewById(R.id.viewSummaryHighlightMask);
        assertTrue(SummaryHighlight.popupWindow.isShowing());
        assertTrue(mask.isShown());

        SummaryHighlight.INSTANCE.getBinding().iconView.performClick();
        idle();
        assertFalse(SummaryHighlight.popupWindow.isShowing());
        // Closing the highlight raises the count to 3, so it won't show again.
        assertEquals(3, AppGlobals.state.preferences.getInt("sp-key-show-summary-highlight", 0));
        assertFalse(mask.isShown());
        // The summary button works again once the mask is gone.
        assertTrue(page.backButton.isEnabled());
        // The close button, with no history, now dismisses the article.
        header(page).shareButton.performClick();
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void tappingTheHighlightBeforeLoggingInAsksToLogIn() {
        AppGlobals.state.preferences.edit().putInt("sp-key-show-summary-highlight", 0).apply();
        WebDialogFragment page = open();
        loaded(page);
        // A tap on the highlight's body, not its icon, starts the summary, which needs a login.
        SummaryHighlight.INSTANCE.getBinding().frameLayout.performClick();
        idle();

        MessageDialog login = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals(main.getString(R.string.login_title), login.binding.textTitle.getText().toString());
        // The dialog's first button leads to the onboarding sheet.
        login.binding.buttonFirst.performClick();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("OnboardingBottomSheetDialog"));
    }

    @Test
    public void theSummaryOpensUnderTheHeaderForALoggedInReaderAndClosesWhenItsPageAsks() {
        logIn();
        // A fresh token with a refresh time of now, so the summary opens without a token refresh.
        AppGlobals.state.preferences.edit().putString("sp-key-user-accesstoken", "token-7")
                .putLong("refresh-accesstoken-time", System.currentTimeMillis()).apply();
        WebDialogFragment page = open();
        loaded(page);
        // The summary button only has an address to open once the view model has posted one.
        await(() -> page.getChatAIViewModal().getSummaryUrl().getValue() != null);
        String summaryUrl = page.getChatAIViewModal().getSummaryUrl().getValue();
        assertTrue(page.backButton.isEnabled());
        // Here backButton is the button that opens the summary popup.
        page.backButton.performClick();
        idle();

        PopupWindow popup = page.getSummarizePopupManager().getPopupWindow();
        assertTrue(popup.isShowing());
        WebView summary = popup.getContentView().findViewById(R.id.webView);
        await(() -> summary.getUrl() != null);
        // The popup loads the view model's address with "&darkmode=false" appended for the light
        // theme.
        assertEquals(summaryUrl + "&darkmode=false", shadowOf(summary).getLastLoadedUrl());
        await(() -> !events("showChatAISummarize").isEmpty());

        // The summary page's close link.
        ((AIClientInterface) shadowOf(summary).getJavascriptInterface("drasarenAIClient")).close();
        idle();
        assertFalse(popup.isShowing());
        assertFalse(page.rootView.findViewById(R.id.alpha_view).isShown());
        // After closing, the mask is gone and summarizing is possible again.
        assertTrue(page.canSummarize());
    }

    @Test
    public void aStaleTokenIsRefreshedAndTheSummaryOpensForTheLoggedInReader() {
        // Creates a real account on the server and uses its mb id, so the token refresh can
        // succeed.
        String mbId = new StandIn(server).account("ann@example.com", "ann", "Ann");
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", mbId).putString("sp-key-email", "ann@example.com")
                .putString("sp-key-user-handle", "ann").putString("sp-key-user-name", "Ann")
                .putString("sp-key-user-accesstoken", "stale").apply();
        WebDialogFragment page = open();
        loaded(page);
        await(() -> page.getChatAIViewModal().getSummaryUrl().getValue() != null);
        page.backButton.performClick();
        await(() -> page.getSummarizePopupManager() != null && page.getSummarizePopupManager().getPopupWindow().isShowing());

        WebView summary = page.getSummarizePopupManager().getPopupWindow().getContentView().findViewById(R.id.webView);
        await(() -> summary.getUrl() != null);
        assertEquals(page.getChatAIViewModal().getSummaryUrl().getValue() + "&darkmode=false", shadowOf(summary).getLastLoadedUrl());
        // The stored token has been replaced and a refresh time written.
        assertFalse(AppGlobals.state.preferences.getString("sp-key-user-accesstoken", "stale").equals("stale"));
        assertTrue(AppGlobals.state.preferences.getLong("refresh-accesstoken-time", 0) > 0);
    }

    @Test
    public void aFinishedPageIsSentForItsSummaryWhichThePopupLoadsFromTheServer() throws Exception {
        logIn();
        AppGlobals.state.preferences.edit().putString("sp-key-user-accesstoken", "token-7")
                .putLong("refresh-accesstoken-time", System.currentTimeMillis()).apply();
        WebDialogFragment page = open();
        loaded(page);
        await(() -> page.getChatAIViewModal().getSummaryUrl().getValue() != null);
        // The page's HTML, as the page client reads it out of the finished page.
        page.getChatAIViewModal().postSaveHtml(main, ARTICLE, "<html><body><p>The bridge reopened today. Traffic flows again.</p></body></html>");

        // Summarize: the popup loads the server's summary page of the article's key.
        page.backButton.performClick();
        idle();
        WebView popup = page.getSummarizePopupManager().getPopupWindow().getContentView().findViewById(R.id.webView);
        await(() -> popup.getUrl() != null);
        URL stored = new URL(shadowOf(popup).getLastLoadedUrl());
        // The popup's address is the server's base URL with a "key" query naming the stored
        // summary.
        assertTrue(stored.toString(), stored.toString().startsWith(server.url() + "?key="));
        await(() -> {
            // Fetches the page over the network and retries until the server serves the article's
            // text; a failed fetch counts as not yet.
            try (InputStream in = stored.openStream()) {
                return new String(in.readAllBytes()).contains("The bridge reopened today. Traffic flows again.");
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    public void theToolbarCountsTheCommentsAgainWhenTheCommentSheetCloses() {
        logIn();
        WebDialogFragment page = open();
        loaded(page);
        await(() -> page.getThreadVector() != null);
        assertEquals("0", page.commentToolbar.binding.commentCountText.getText().toString());
        // The comment is posted straight to the server, tagged with a Reader fragment, so the page
        // doesn't see it happen.
        ClientProxy.instance((MbNewsApplication) main.getApplication()).sendRequest(MbNewsRequest.POST_COMMENT,
                new SocialCommentRequest(SocialCommentRequest.Companion.getPOST_COMMENT(), ARTICLE, "", "", "Good to have it back.", new Reader()));
        await(() -> thread().messages.size() == 1);

        page.commentToolbar.binding.commentButton.performClick();
        idle();
        ((CommentFragment) main.getSupportFragmentManager().findFragmentByTag("CommentFragment")).dismiss();
        // The toolbar picks up the new count only once the comment sheet has closed.
        await(() -> "1".equals(page.commentToolbar.binding.commentCountText.getText().toString()));
    }
}

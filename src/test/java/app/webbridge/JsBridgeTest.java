/*
 * Tests the bridge between the app and the web view that the main screen creates for the common
 * lib. Setup starts a local server and the main screen, and takes the JsBridge object registered
 * on that web view. post() calls the bridge on a separate thread and joins it, as a page would,
 * and idle() then runs whatever the bridge posted to the main thread. The tests check the page
 * load, the reply to setup and the openApp count. They also check IAA dialogs in both web and
 * native form, how their links and buttons open the store, and a plain dialog command.
 */
package app.webbridge;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.iaa.IaaHelper;
import app.iaa.IaaHtmlBase;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;
import com.flurry.sdk.CommonLibBridge;
import common.CommonValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The common lib's bridge web view that the main screen makes (CommonLibBridge.webView), and the commands its page sends the app through
 * it (JsBridge, as JsBridgeWebView registers it), posted off the main thread as a WebView posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private NewsServer server;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private JsBridge bridge;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        screen = AppTests.mainScreen();
        main = screen.get();
        // Taken from Robolectric's shadow of the web view, which records each added interface
        // under its name.
        bridge = (JsBridge) shadowOf(CommonLibBridge.webView).getJavascriptInterface("JsBridge");
    }

    @After
    public void stop() {
        screen.pause().stop().destroy();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a message to the bridge as a WebView does: on a thread of its own, not the main thread. */
    private void post(String message) throws InterruptedException {
        Thread page = new Thread(() -> {
            try {
                bridge.postMessage(message);
            } catch (JSONException e) {
                // join() does not rethrow an exception from this thread, so a failure here does
                // not fail the test on its own.
                throw new AssertionError(e);
            }
        });
        page.start();
        // join() waits until postMessage returns, so anything it posted to the main looper is
        // already queued when the caller idles.
        page.join();
    }

    @Test
    public void theBridgeLoadsThePageAnswersItsSetupWithTheServersConfigAndCountsTheAppsOpeningOnceItIsReady() throws Exception {
        // The page address is the server's base URL plus the page path, so it depends on the
        // server that was started.
        assertEquals(server.url() + "prod/client/page.html", shadowOf(CommonLibBridge.webView).getLastLoadedUrl());
        // The server's config sets a value that the page's setup reads.
        await(() -> CommonValues.getValue("iaaIntervalHours", "int").equals(24));
        post(new JSONObject().put("setup", new JSONArray().put("iaaIntervalHours")).toString());
        idle();
        // The setup reply reaches the page as a javascript: URL that calls onAppMessage with the
        // requested values and a finish flag.
        assertEquals("javascript:onAppMessage({\"iaaIntervalHours\":24}, {\"setupFinish\":true})", shadowOf(CommonLibBridge.webView).getLastLoadedUrl());

        post("{\"ready\": true}");
        idle();
        // Once the page reports ready, the app counts its own opening through the page's
        // countByTrigger.
        assertEquals("javascript:countByTrigger(\"openApp\")", shadowOf(CommonLibBridge.webView).getLastLoadedUrl());
    }

    @Test
    public void anIaaFromTheServerShowsItsPageOnceLoadedAndItsCloseButtonClosesIt() throws Exception {
        // The page asks for IAA 1: the app gets it from the server and tells the page, which shows it.
        post(new JSONObject().put("iaaWithId", new JSONObject().put("iaaId", 1)).toString());
        // This answer goes through evaluateJavascript rather than a loaded URL, so the test polls
        // the last evaluated script.
        await(() -> String.valueOf(shadowOf(CommonLibBridge.webView).getLastEvaluatedJavascript()).contains("onAppEvent(\"iaa\""));
        // The page sends back the config the app last fetched, as it would when it chooses to show
        // it.
        post(new JSONObject().put("iaa", IaaHelper.INSTANCE.getLastConfig()).toString());
        idle();

        // The dialog is built from the iaa message but stays hidden until its page has loaded.
        Dialog dialog = ((IaaHtmlBase) IaaHelper.iaaState.value).dialog;
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());
        WebView view = dialog.findViewById(R.id.webView);
        assertEquals(server.url() + "iaa/1", shadowOf(view).getLastLoadedUrl());
        // The id of the IAA being shown is recorded in the phiOn preferences.
        assertEquals(1, main.getSharedPreferences("phiOn", Context.MODE_PRIVATE).getInt("settingIaaId", -1));

        // The dialog comes up once its page has loaded, under the IAA's title.
        shadowOf(view).getWebViewClient().onPageFinished(view, server.url() + "iaa/1");
        // onPageFinished is called by hand because Robolectric's web view loads no pages.
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Puzzle of the day"));

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Closing loads about:blank into the view, so no IAA page is left in it.
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aStoreLinkInTheIaaOpensTheStore() throws Exception {
        JSONObject iaa = new JSONObject().put("settingIaaTitle", "Try the puzzle").put("url", "https://iaa.example/puzzle");
        post(new JSONObject().put("iaa", iaa).toString());
        idle();
        WebView view = ((IaaHtmlBase) IaaHelper.iaaState.value).dialog.findViewById(R.id.webView);

        // An ordinary web link stays in the view (false), while a market: link is taken over
        // (true) and starts an activity.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://iaa.example/puzzle/2"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.example.puzzle"));
        // The shadow of the activity records the activity that was started.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.example.puzzle", store.getDataString());
    }

    @Test
    public void aNativeIaaShowsAtOnceAndItsAcceptButtonOpensTheStore() throws Exception {
        // With an image and button fields instead of a url, the IAA is drawn natively and shows at
        // once, without waiting for a page load.
        JSONObject iaa = new JSONObject().put("imageUrl", "https://iaa.example/puzzle.png").put("acceptBtnText", "Play now")
                .put("acceptBtnTextColor", "#FFFFFF").put("acceptBtnBgColor", "#223757").put("cancelBtnTextColor", "#223757")
                .put("cancelBtnBgColor", "#FFFFFF").put("marketUrl", "market://details?id=com.example.puzzle");
        post(new JSONObject().put("iaa", iaa).toString());
        idle();

        Dialog dialog = ((IaaHtmlBase) IaaHelper.iaaState.value).dialog;
        assertTrue(dialog.isShowing());
        ArrayList<View> accept = new ArrayList<>();
        // findViewsWithText finds the accept button by its label.
        dialog.getWindow().getDecorView().findViewsWithText(accept, "Play now", View.FIND_VIEWS_WITH_TEXT);
        accept.get(0).performClick();
        assertEquals("market://details?id=com.example.puzzle", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDialogCommandShowsTheDialogAndItsButtonClosesIt() throws Exception {
        // The scheme is empty here; the positive button is only used to close the dialog.
        JSONObject dialog = new JSONObject().put("id", "d1").put("key", "welcome").put("title", "Welcome back")
                .put("message", "Three new stories are waiting.").put("positive", "Read").put("scheme", "");
        post(new JSONObject().put("dialog", dialog).toString());
        idle();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(texts(shown.getWindow().getDecorView()).containsAll(List.of("Welcome back", "Three new stories are waiting.", "Read")));
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown.isShowing());
    }
}

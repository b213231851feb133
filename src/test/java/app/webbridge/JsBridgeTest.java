package app.webbridge;

import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.flurry.sdk.WebCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The commands the common lib's page sends the app through its bridge (JsBridge, as JsBridgeWebView registers it). */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private NewsServer server;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private final List<Activity> ready = new ArrayList<>();
    private JsBridge bridge;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        screen = AppTests.mainScreen();
        main = screen.get();
        WebCallbacks callbacks = ready::add;
        JsBridgeWebView page = new JsBridgeWebView(main, callbacks);
        bridge = (JsBridge) shadowOf(page).getJavascriptInterface("JsBridge");
    }

    @After
    public void stop() {
        screen.pause().stop().destroy();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anIaaShowsItsPageOnceLoadedAndItsCloseButtonClosesIt() throws Exception {
        JSONObject iaa = new JSONObject().put("settingIaaId", 12).put("settingIaaTitle", "Try the puzzle")
                .put("url", "https://iaa.example/puzzle").put("headerBgColor", "#223757");
        bridge.postMessage(new JSONObject().put("iaa", iaa).toString());
        idle();

        Dialog dialog = ((IaaHtmlBase) IaaHelper.iaaState.value).dialog;
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());
        WebView view = dialog.findViewById(R.id.webView);
        assertEquals("https://iaa.example/puzzle", shadowOf(view).getLastLoadedUrl());
        assertEquals(12, main.getSharedPreferences("phiOn", Context.MODE_PRIVATE).getInt("settingIaaId", -1));

        // The dialog comes up once its page has loaded, under the IAA's title.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://iaa.example/puzzle");
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Try the puzzle"));

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aStoreLinkInTheIaaOpensTheStore() throws Exception {
        JSONObject iaa = new JSONObject().put("settingIaaTitle", "Try the puzzle").put("url", "https://iaa.example/puzzle");
        bridge.postMessage(new JSONObject().put("iaa", iaa).toString());
        idle();
        WebView view = ((IaaHtmlBase) IaaHelper.iaaState.value).dialog.findViewById(R.id.webView);

        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://iaa.example/puzzle/2"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.example.puzzle"));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.example.puzzle", store.getDataString());
    }

    @Test
    public void aNativeIaaShowsAtOnceAndItsAcceptButtonOpensTheStore() throws Exception {
        JSONObject iaa = new JSONObject().put("imageUrl", "https://iaa.example/puzzle.png").put("acceptBtnText", "Play now")
                .put("acceptBtnTextColor", "#FFFFFF").put("acceptBtnBgColor", "#223757").put("cancelBtnTextColor", "#223757")
                .put("cancelBtnBgColor", "#FFFFFF").put("marketUrl", "market://details?id=com.example.puzzle");
        bridge.postMessage(new JSONObject().put("iaa", iaa).toString());
        idle();

        Dialog dialog = ((IaaHtmlBase) IaaHelper.iaaState.value).dialog;
        assertTrue(dialog.isShowing());
        ArrayList<View> accept = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(accept, "Play now", View.FIND_VIEWS_WITH_TEXT);
        accept.get(0).performClick();
        assertEquals("market://details?id=com.example.puzzle", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void readyAndServerDialogCommandsReachTheApp() throws Exception {
        JSONObject dialog = new JSONObject().put("id", "d1").put("key", "welcome").put("title", "Welcome back")
                .put("message", "Three new stories are waiting.").put("positive", "Read").put("scheme", "");
        bridge.postMessage(new JSONObject().put("ready", true).put("dialog", dialog).toString());
        idle();

        assertEquals(List.of(main), ready);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(texts(shown.getWindow().getDecorView()).containsAll(List.of("Welcome back", "Three new stories are waiting.", "Read")));
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown.isShowing());
    }
}

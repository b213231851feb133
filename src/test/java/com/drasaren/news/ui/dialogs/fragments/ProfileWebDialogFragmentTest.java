/*
 * Shows ProfileWebDialogFragment over a MainActivity that runs against a local server, then checks
 * its behaviour through Robolectric's WebView shadow. It covers the loaded address with the
 * darkmode parameter added, the refresh, back, lock, more and close buttons, back-key navigation,
 * restoring after the activity is recreated, and closing on a swipe event. The shadow counts
 * reloads and goBack calls and lets the test fake canGoBack. Setup idles the main looper so the
 * dialog is shown and its binding exists before the WebView is read.
 */
package com.drasaren.news.ui.dialogs.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.events.SwipeCloseEvent;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.server.NewsServer;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A channel's profile page (ProfileWebDialogFragment), opened as the feed's channel rows open it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileWebDialogFragmentTest {
    /**
     * This address has no query, so the theme is appended with "?". The recreate test adds
     * "?tab=posts" to check that the theme is then joined with "&".
     */
    static final String URL = "https://news.example/channels/harbour-news";

    private NewsServer server;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private ProfileWebDialogFragment profile;
    private WebView page;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        screen = AppTests.mainScreen();
        main = screen.get();
        // Built directly with the address, then shown under the tag "inAppWeb".
        profile = new ProfileWebDialogFragment(URL);
        profile.show(main.getSupportFragmentManager(), "inAppWeb");
        shadowOf(Looper.getMainLooper()).idle();
        page = profile.binding.webview;
    }

    @After
    public void stop() {
        // The activity is taken through pause, stop and destroy before the server it talks to is
        // stopped.
        screen.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void theProfileOpensInTheAppsThemeAndItsButtonsWork() {
        // The loaded address is URL plus "?darkmode=false", and the menu grid is visible.
        assertEquals(URL + "?darkmode=false", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, profile.binding.menuGrid.getVisibility());

        profile.binding.btnRefresh.performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // With canGoBack faked true, the back control steps the WebView back instead of closing.
        shadowOf(page).setCanGoBack(true);
        profile.binding.webControlBack.performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // The lock button shows the current address as a toast.
        profile.binding.btnLock.performClick();
        assertEquals(URL + "?darkmode=false", ShadowToast.getTextOfLatestToast());
        // The more button starts an ACTION_VIEW intent for the same address, which Robolectric
        // records instead of launching.
        profile.binding.btnMore.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL + "?darkmode=false", browser.getDataString());

        profile.binding.btnClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(profile.isAdded());
    }

    @Test
    public void anAddressWithAQueryGetsTheThemeAsOneMoreParameterAndComesBackWhenTheSystemRecreatesTheScreen() {
        ProfileWebDialogFragment posts = new ProfileWebDialogFragment(URL + "?tab=posts");
        posts.showPlaceholder = false;
        posts.show(main.getSupportFragmentManager(), "posts");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URL + "?tab=posts&darkmode=false", shadowOf(posts.binding.webview).getLastLoadedUrl());

        // Recreation rebuilds the activity, and the fragment manager restores a new fragment under
        // the "posts" tag. The checks below show the full address, query included, survives in
        // that new instance.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileWebDialogFragment again = (ProfileWebDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("posts");
        assertNotSame(posts, again);
        assertEquals(URL + "?tab=posts&darkmode=false", shadowOf(again.binding.webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, again.binding.btnMore.getVisibility());
    }

    @Test
    public void backStepsThroughThePagesThenCloses() {
        shadowOf(page).setCanGoBack(true);
        // If the WebView can go back, back steps back one page and the profile stays added. Once
        // it cannot, back closes the profile.
        profile.getDialog().onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(profile.isAdded());

        shadowOf(page).setCanGoBack(false);
        profile.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(profile.isAdded());
    }

    @Test
    public void aSwipeSlidesTheProfileOut() {
        // The swipe event is posted on the default EventBus. Advancing the looper by 500 ms lets
        // the slide-out finish and the fragment be removed.
        EventBus.getDefault().post(new SwipeCloseEvent(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(profile.isAdded());
    }
}

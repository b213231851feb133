/*
 * Drives onboarding straight to the magazine subscription promotion page and checks that its next
 * button keeps the user there until the configured minimum number of magazines is subscribed.
 * Preferences set before the activity is built supply both the page index to resume at and the
 * page config: title, subtitle and a minimum of 1. Subscribing one magazine through the grid
 * updates the button label, the saved subscriptions and the event log, after which next moves on
 * to the zip code page.
 */
package com.drasaren.news.ui.main;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import com.drasaren.news.MainScreen;
import com.drasaren.news.R;
import com.drasaren.news.ui.onboarding.OnboardingActivity;
import com.drasaren.news.ui.onboarding.ZipCodeFragment;
import com.drasaren.news.ui.vector.view.holder.GridCheckboxMediaViewHolder;
import com.drasaren.news.ui.vector.view.holder.GridViewHolder;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The magazine subscription promotion page, as onboarding shows it. */
@RunWith(RobolectricTestRunner.class)
public class SubscribePromoteFragmentTest {
    /**
     * MainScreen provides the server and the event log that the subscription check waits on.
     */
    private MainScreen screen;
    /**
     * The onboarding controller is built inside the test, after the preferences are set, so it
     * cannot be created in start.
     */
    private ActivityController<OnboardingActivity> controller;

    @Before
    public void start() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void stop() {
        // The onboarding activity is destroyed before the screen closes its server, so nothing it
        // runs on the way down reaches a stopped server.
        controller.pause().stop().destroy();
        screen.close();
    }

    @Test
    public void theUserGoesOnOnlyOnceEnoughMagazinesAreSubscribed() {
        // Pages without login: notification permission, summary, this page, zip code; onboarding resumes at this one.
        AppGlobals.state.preferences.edit().putInt("sp-key-onboarding-page-index", 2)
                .putString("sp-key-magazine-subscribe-promote-config",
                        "{\"vectorId\":\"promote\",\"subscribeLimitsMin\":1,\"page\":{\"title\":\"Your magazines\",\"subTitle\":\"Pick one or more\"}}")
                .apply();
        // setup runs the whole lifecycle, so onboarding reads the saved index 2 and shows the
        // promotion page at once.
        controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        OnboardingActivity onboarding = controller.get();
        SubscribePromoteFragment promote = (SubscribePromoteFragment) onboarding.getSupportFragmentManager().findFragmentById(R.id.container);
        // The magazine list loads asynchronously, so the check waits for one of its titles before
        // reading the page.
        await(() -> texts(promote.getView()).contains("Travel Weekly"));
        assertTrue(texts(promote.getView()).containsAll(Arrays.asList("Your magazines", "Pick one or more", "Pick your magazines")));
        // With nothing subscribed, the label is the bare "next" string with no count.
        assertEquals(onboarding.getString(R.string.next), promote.getBinding().tvNext.getText().toString());

        // Too few subscriptions: the page stays.
        promote.getBinding().btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With 0 subscriptions below the minimum of 1, the container still holds the same fragment
        // instance.
        assertSame(promote, onboarding.getSupportFragmentManager().findFragmentById(R.id.container));

        // The grid of magazines is the second row of the page's list, and Travel Weekly is the
        // second cell of that grid.
        GridViewHolder grid = (GridViewHolder) promote.getBinding().recyclerView.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder travel = grid.recyclerView.findViewHolderForAdapterPosition(1);
        ((GridCheckboxMediaViewHolder) travel).container.performClick();
        // One subscription adds "(1)" to the label and saves the magazine id "travel" at once.
        assertEquals(onboarding.getString(R.string.next) + "(1)", promote.getBinding().tvNext.getText().toString());
        assertTrue(AppGlobals.state.preferences.getString("sp-key-magazine_subscribe", "").contains("travel"));
        await(() -> screen.logged("subscribeMagazine", "from", "onboarding"));

        promote.getBinding().btnNext.performClick();
        // The move to the next page is not immediate, so 100 ms of main-looper time passes before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment next = onboarding.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(next), next instanceof ZipCodeFragment);
    }
}

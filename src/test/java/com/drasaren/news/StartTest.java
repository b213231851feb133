/*
 * Starts MainActivity against a NewsServer on a local port and checks both ways a start can go. On
 * a first run MainActivity finishes and hands over to OnboardingActivity, whose page list and
 * texts come from the server's client settings. A user past onboarding gets the main screen
 * instead, with tabs and a feed from the server. The server starts before each test and stops
 * after it.
 */
package com.drasaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.drasaren.news.AppTests.texts;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.drasaren.news.server.NewsServer;
import com.drasaren.news.ui.main.SubscribePromoteFragment;
import com.drasaren.news.ui.onboarding.EmailFragment;
import com.drasaren.news.ui.onboarding.IntroFragment;
import com.drasaren.news.ui.onboarding.NotificationPermissionFragment;
import com.drasaren.news.ui.onboarding.OnboardingActivity;
import com.drasaren.news.ui.onboarding.OnboardingSummarizeFragment;
import com.drasaren.news.ui.onboarding.VerificationCodeFragment;
import com.drasaren.news.ui.onboarding.ZipCodeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private NewsServer server;

    @Before
    public void start() throws Exception {
        // startServer also points the app's server preference here, so the app's requests go to
        // this server.
        server = AppTests.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFirstRunStoresTheServersSettingsThenShowsTheOnboardingPagesTheyTurnOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first run MainActivity finishes itself once the client settings arrive, and starts
        // the next activity.
        AppTests.await(main::isFinishing);
        // Robolectric records the started intent but doesn't run it, so the onboarding activity is
        // built by hand from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // Runs the looper so the first page is attached before the page list is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Class<?>> pages = new ArrayList<>();
        // The order of onboarding.fragments is the order the pages are shown, and the assertion
        // checks that order.
        for (Fragment page : onboarding.fragments) pages.add(page.getClass());
        assertEquals(Arrays.asList(IntroFragment.class, NotificationPermissionFragment.class, EmailFragment.class,
                VerificationCodeFragment.class, OnboardingSummarizeFragment.class, SubscribePromoteFragment.class,
                ZipCodeFragment.class), pages);

        // Through the intro's two pages and the notification page to the login pages, in the server's words.
        for (int id : new int[]{R.id.fragment_onboarding_intro_button, R.id.fragment_onboarding_intro_button, R.id.onboarding_action_button}) {
            // The current page is looked up again on each step, because every click swaps the
            // container's fragment.
            page(onboarding).requireView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After three clicks the container holds the email page, with the title and button label
        // from the server.
        EmailFragment email = (EmailFragment) page(onboarding);
        assertEquals("Keep your news with you", email.titleView.getText().toString());
        assertEquals("Send the code", email.positiveLabel.getText().toString());
        email.emailInput.setText("reader@example.com");
        // Sending the code goes through the server asynchronously, so the looper runs until the
        // page changes rather than for a fixed time.
        email.positiveButton.performClick();
        AppTests.await(() -> page(onboarding) instanceof VerificationCodeFragment);
        // The verification page repeats the address entered above.
        assertTrue(texts(page(onboarding).requireView()).containsAll(Arrays.asList("Check your mail",
                "Enter the code we sent to reader@example.com")));
    }

    private static Fragment page(OnboardingActivity onboarding) {
        // Whatever page the onboarding container holds right now.
        return onboarding.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void finishedOnboardingShowsTheMainScreenAndTheFeed() {
        // Marks onboarding finished before start, so MainActivity stays instead of handing over.
        AppTests.onboarded();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed's first page arrives from the stand-in on a background thread.
        String first = "Harbour bridge reopens after repairs";
        AppTests.await(() -> texts(main.getWindow().getDecorView()).contains(first));

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // The server's default settings give three bottom tabs.
        assertEquals(3, tabs.getMenu().size());
        List<String> shown = texts(main.getWindow().getDecorView());
        // The home tabs come from the stand-in's client settings, the first page from its "home" feed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Top", "World")));
        // "Top stories" is a text from the home feed's first page.
        assertTrue(shown.toString(), shown.contains("Top stories"));
    }
}

package com.drasaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.drasaren.news.AppTests.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import com.drasaren.news.server.NewsServer;
import com.drasaren.news.ui.onboarding.NotificationPermissionFragment;
import com.drasaren.news.ui.onboarding.OnboardingActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private NewsServer server;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstRunLeadsIntoOnboarding() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With no intro settings stored, the notification permission page comes first.
        Fragment page = onboarding.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof NotificationPermissionFragment);
        assertTrue(texts(onboarding.getWindow().getDecorView()).contains(onboarding.getString(R.string.notification_permission_title)));
    }

    @Test
    public void finishedOnboardingShowsTheMainScreenAndTheFeed() {
        AppGlobals.state.preferences.edit().putBoolean("sp-key-onboarding_finished", true).apply();
        AppGlobals.state.appState.onboardingFinished = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed's first page arrives from the stand-in on a background thread.
        String first = "Harbour bridge reopens after repairs";
        AppTests.await(() -> texts(main.getWindow().getDecorView()).contains(first));

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals(3, tabs.getMenu().size());
        List<String> shown = texts(main.getWindow().getDecorView());
        // The home tabs come from the stand-in's client settings, the first page from its "home" feed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Top", "World")));
        assertTrue(shown.toString(), shown.contains("Top stories"));
    }
}

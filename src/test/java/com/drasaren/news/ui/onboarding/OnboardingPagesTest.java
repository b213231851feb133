/*
 * Drives two onboarding pages in a bare FragmentActivity under Robolectric. show() attaches each
 * page with a listener whose only work is counting onNext calls into nexts. Each test checks what
 * the page writes to the AppGlobals preferences when the layout's btn_next is clicked, and that
 * exactly one onNext follows. start() brings up a NewsServer, whose log the theme test polls.
 * stop() shuts the server and resets the default night mode, a process-wide setting, so a theme
 * pick does not carry into later tests.
 */
package com.drasaren.news.ui.onboarding;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.R;
import com.drasaren.news.server.NewsServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The onboarding pages that no page list holds now, ThemeFragment and NewsPreferencesFragment, each shown with a
 * listener as a list would give it: what they keep on Next, and that they go on.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPagesTest {
    private NewsServer server;
    private FragmentActivity activity;
    /**
     * Counts onNext calls from the listener that show() installs; each test expects 1 after a
     * single Next click.
     */
    private int nexts;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * The listener is set before the page is added, and commitNow runs the add at once, so the
     * page's views exist when show returns.
     */
    private <T extends OnboardingFragment> T show(T page) {
        page.pageListener = new OnboardingFragment.OnboardingPageListener() {
            public void onNext() { nexts++; }
            public void onBack() { }
            public void onAdvance(int offset) { }
        };
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void theThemePageOpensOnTheStoredModeAndKeepsAppliesAndLogsThePick() {
        // Stores dark mode before the page is shown, so the button at index 1 is expected checked;
        // index 0 is the light choice clicked next.
        AppGlobals.state.preferences.edit().putInt("sp-key-theme", AppCompatDelegate.MODE_NIGHT_YES).apply();
        ThemeFragment page = show(new ThemeFragment());
        assertTrue(page.themeButtons[1].isChecked());

        page.lightThemeView.performClick();
        assertTrue(page.themeButtons[0].isChecked() && !page.themeButtons[1].isChecked());
        // The click alone already applies the mode to the process; only the Next click below
        // stores it in preferences.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppGlobals.state.preferences.getInt("sp-key-theme", 0));
        assertEquals(1, nexts);

        // The page is removed first, then the server log is polled until an entry with page
        // "theme" and theme "light" appears.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        await(() -> server.log().stream().anyMatch(e -> e.get("page").getAsString().equals("theme")
                && e.has("theme") && e.get("theme").getAsString().equals("light")));
    }

    @Test
    public void theNewsSourcesPageKeepsEachSourcesSwitchOnNext() {
        NewsPreferencesFragment page = show(new NewsPreferencesFragment());
        assertTrue(texts(page.requireView()).containsAll(Arrays.asList("CNN", "Fox News", "NBC News")));

        // Flips the switch at index 1, so the stored JSON expects that one source false and the
        // other two true.
        page.switches[1].switchView.performClick();
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("{\"cnn\":true,\"fox\":false,\"nbc\":true}", AppGlobals.state.preferences.getString("sp-key-push-settings-value", ""));
        assertEquals(1, nexts);
    }
}

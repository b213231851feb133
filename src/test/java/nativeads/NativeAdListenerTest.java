package nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.callbacks2.AppLovinHolder;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.server.NewsServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The feed's native ad unit: loaded once the main screen has started AppLovin, and loaded again with a growing back-off while no ad comes. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdListenerTest {

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void withNoFillTheUnitTriesAgainAfterDoublingPausesOfAtMostEightySeconds() throws Exception {
        NewsServer server = AppTests.startServer();
        ActivityController<MainActivity> screen = AppTests.mainScreen();
        later(0);
        AdUnitState unit = (AdUnitState) AppLovinHolder.instance.nativeAdUnit.state;
        assertEquals(1, unit.backoffCount, 0);

        // After each failure the next load waits twice as long, from 5 s up to 80 s.
        long[] pauses = {5_000, 10_000, 20_000, 40_000, 80_000, 80_000};
        for (int i = 0; i < pauses.length; i++) {
            later(pauses[i] - 100);
            assertEquals(i + 1, unit.backoffCount, 0);
            later(100);
            assertEquals(i + 2, unit.backoffCount, 0);
        }
        // No ad: the feed's ad rows stay empty.
        assertNull(unit.adView);
        screen.pause().stop().destroy();
        server.stop();
    }
}

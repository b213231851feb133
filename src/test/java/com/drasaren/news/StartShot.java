package com.drasaren.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drasaren.news.server.NewsServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity, with the server stand-in running and the app's server setting pointed
 * at it, and saves a screenshot of what shows to target/start.png. With -Donboarded=true onboarding counts as
 * finished, so the main screen shows; else a first run leads into onboarding.
 * Run: mvn -B test -Dtest=StartShot [-Donboarded=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShot {

    @Test
    public void start() throws Exception {
        NewsServer server = AppTests.startServer();
        try {
            if (Boolean.getBoolean("onboarded")) AppTests.onboarded();
            Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (!Boolean.getBoolean("onboarded")) {
                // A first run goes on to onboarding once the client settings have come.
                AppTests.await(shown::isFinishing);
                Intent next = shadowOf(shown).getNextStartedActivity();
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}

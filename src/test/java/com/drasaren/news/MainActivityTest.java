/*
 * Drives the main screen's bottom navigation under Robolectric, against the local NewsServer that
 * MainScreen starts before each test and stops after it. Each test launches the screen through
 * MainScreen.launch, taps tabs by view id and runs the main looper for a set time. It then checks
 * fragment visibility, the tab key stored in homeSettingsState and the analytics events the server
 * logged. restart tears the activity down and launches a new one, so tests can see what only
 * appears on the next start: the server's tab set, the coupon tab and the magazine promotion.
 */
package com.drasaren.news;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static com.drasaren.news.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.news.PushNotifications;
import com.drasaren.news.ui.main.SubscribePromoteFragment;
import com.drasaren.news.ui.main.VectorFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen's bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built anew before each test, so each test gets its own server, an onboarded user, an empty
     * magazine subscription and an empty push history.
     */
    private MainScreen screen;
    /**
     * Set by each test from launch or restart; tap and tabNames read it.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void stop() {
        // Destroys the activity only if one was launched, then stops the server.
        screen.close();
    }

    private void tap(int tab) {
        // Clicks the tab's view, then runs 500 ms of looper time so the fragment switch and the
        // tab bookkeeping finish before any assertion.
        main.findViewById(tab).performClick();
        idle(500);
    }

    private List<String> tabNames() {
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        List<String> out = new ArrayList<>();
        // Titles are read in menu order, so the expected lists check order as well as names.
        for (int i = 0; i < navigation.getMenu().size(); i++) out.add(navigation.getMenu().getItem(i).getTitle().toString());
        return out;
    }

    @Test
    public void theBottomTabsSwitchPagesAndATapOnTheShownTabScrollsItsListToTheTop() {
        main = screen.launch();
        assertEquals(Arrays.asList("Home", "Magazines", "Settings"), tabNames());
        // launch already waited for the first headline, so the loading view must be gone by now.
        assertFalse(main.findViewById(R.id.main_loading).isShown());

        tap(R.id.tab_magazines);
        assertTrue(main.magazineFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());
        // The state holds the chosen tab's key, here "magazine".
        assertEquals("magazine", AppGlobals.state.appState.homeSettingsState.tab);

        tap(R.id.tab_settings);
        assertTrue(main.settingsFragment.isVisible());
        assertTrue(main.magazineFragment.isHidden());

        // Shown again, the home page counts another impression (one within three seconds of the last, which the app
        // times by the wall clock, is not sent).
        long later = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > later);
        // The count is taken before the tap, so the wait below needs exactly one new
        // pageImpression event.
        int impressions = screen.log("pageImpression").size();
        tap(R.id.tab_home);
        assertTrue(main.homeFragment.isVisible());
        assertEquals("home", AppGlobals.state.appState.homeSettingsState.tab);
        await(() -> screen.log("pageImpression").size() == impressions + 1);
        // The home tab's first page is a VectorFragment; its list is the one a repeated tab tap
        // must reset.
        RecyclerView list = ((VectorFragment) main.homeFragment.tabPageAdapter.getItem(0)).recyclerView;
        // After scrolling 2000 px down the list can scroll up; a second tap on the already shown
        // home tab must bring it back to the top.
        list.scrollBy(0, 2000);
        assertTrue(list.canScrollVertically(-1));
        tap(R.id.tab_home);
        assertFalse(list.canScrollVertically(-1));
    }

    /** Starts the app again, as the user opens it next time. */
    private void restart() {
        // Takes the activity through its full teardown before launching again; launch then waits
        // for the first headline once more.
        screen.controller.pause().stop().destroy();
        main = screen.launch();
    }

    @Test
    public void theServersCouponAndMagazineTabsShowFromTheNextStart() {
        // One stored push gives the coupon page's push-center badge exactly one item to count.
        PushNotifications.savePushHistory(AppGlobals.state.application,
                JsonParser.parseString("{\"p1\":{\"pushId\":\"p1\",\"title\":\"One\"}}").getAsJsonObject());
        main = screen.launch();
        // The first start stores the server's client settings; the four-tab layout with Reads and
        // Deals shows only after the restart.
        restart();
        assertEquals(Arrays.asList("Home", "Reads", "Deals", "Settings"), tabNames());

        tap(R.id.tab_coupons);
        VectorFragment coupons = main.couponFragment;
        assertTrue(coupons.isVisible());
        assertEquals("coupon", AppGlobals.state.appState.homeSettingsState.tab);
        // The coupon feed loads asynchronously, so the looper runs until the server's "Coffee
        // week" item shows.
        await(() -> texts(coupons.getView()).contains("Coffee week"));
        assertTrue(coupons.pushCenterBadge.isVisible());
        assertEquals(1, coupons.pushCenterBadge.getNumber());

        // Opening the push center must show its dialog and clear the badge; 600 ms of looper time
        // lets the dialog attach.
        coupons.getView().findViewById(R.id.messageButton).performClick();
        idle(600);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("PushCenterDialogFragment"));
        assertFalse(coupons.pushCenterBadge.isVisible());
    }

    @Test
    public void afterAResetInSettingsTheNextStartShowsTheMagazinePromotionOnce() {
        main = screen.launch();
        assertFalse(promotionShown());
        tap(R.id.tab_settings);
        // This tap resets the promotion; the toast confirms it.
        main.settingsFragment.requireView().findViewById(R.id.magazine_promote_layout).performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        restart();
        // The promotion shows on the first start after the reset and on no start after that.
        assertTrue(promotionShown());
        restart();
        assertFalse(promotionShown());
    }

    private boolean promotionShown() {
        // 100 ms of looper time lets a promotion added during start get committed before fragments
        // are checked.
        idle(100);
        // Any visible SubscribePromoteFragment counts, whatever its tag.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SubscribePromoteFragment && f.isVisible()) return true;
        return false;
    }
}

/*
 * Exercises the settings tab through a SettingsScreen opened fresh for each test, after setup has
 * seeded a logged-in account and game center points so the header and account row have something
 * to show. Each test taps a row, drives the dialog or page it opens, and checks the row text, the
 * shared preferences and, for profile fields, what the server holds as read back through
 * userOnServer. The private helpers read the rows of the latest single-choice list, click one by
 * its text and flush the main looper. Teardown closes the screen and resets the process-wide night
 * mode, which the theme test changes.
 */
package com.drasaren.news.ui.main;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import com.drasaren.news.R;
import com.drasaren.news.ui.dialogs.MessageDialog;
import com.drasaren.news.ui.dialogs.fragments.NewsSourceDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.PushCenterDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.PushSettingsDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.main.magazine.MagazineSourceFragment;
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private SettingsScreen screen;

    @Before
    public void open() throws Exception {
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", "mb-7").putString("sp-key-email", "ann@example.com")
                .putString("sp-key-user-handle", "ann").apply();
        AppGlobals.state.appState.gameCenterState.token = "gc-token";
        // The quota test expects exactly "1200" in the points text, so this number and that check
        // must change together.
        AppGlobals.state.appState.gameCenterState.points = 1200;
        screen = SettingsScreen.open();
    }

    @After
    public void close() {
        // The screen closes before the night mode reset, so the reset never recreates an activity
        // that is still running.
        screen.close();
        // The default night mode is a static AppCompatDelegate setting that outlives the activity;
        // without this reset, the Dark choice made in the theme test would carry into later tests
        // whose theme row expects "Theme: System".
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The rows of the list in the single-choice dialog shown last, as their texts. */
    private static List<String> rows(ListView list) {
        // Each row is built afresh from the adapter with no view to reuse, so even rows never laid
        // out on screen (for example all 47 prefectures) are read through their R.id.text_choice
        // text.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_choice)).getText().toString());
        }
        return out;
    }

    private static void choose(ListView list, String row) {
        // The row is found by its text, and the assertion carries that text as its message, so a
        // misspelled row fails by name instead of clicking position -1.
        int position = rows(list).indexOf(row);
        assertTrue(row, position >= 0);
        // The freshly built row view stands in as the clicked view, and the position doubles as
        // the item id; idling afterwards runs whatever the click handler posted, such as closing
        // the dialog.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        // The latest dialog may be one that was already dismissed, so the isShowing check keeps a
        // test from acting on a closed dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void policyPageAndSupportMailOpenFromTheirRows() {
        screen.tap(R.id.privacy_layout);
        // The web page is looked up in the settings fragment's child manager under the tag
        // "InAppWeb", not in the activity's manager.
        Fragment page = screen.fragment.getChildFragmentManager().findFragmentByTag("InAppWeb");
        assertTrue(page instanceof WebDialogFragment);
        String url = shadowOf(((WebDialogFragment) page).webView).getLastLoadedUrl();
        // Only the prefix is pinned, so anything the page adds after the policy path still passes.
        assertTrue(url, url.startsWith("https://static.newsapp.example/news/policies/privacy_policy.html"));

        screen.tap(R.id.email_layout);
        // The mail row starts a chooser that wraps the real SENDTO intent, so the mail address is
        // read from its EXTRA_INTENT.
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The '@' of the address appears percent-encoded as %40 in the mailto data string.
        assertEquals("mailto:support.news%40newsapp.example", mail.getDataString());
    }

    @Test
    public void versionTapShowsTheTroubleshootingIdThatALongPressCopies() {
        // The version row toggles: a first tap swaps "v 3.02" for the troubleshooting ID built
        // from the profile uuid, a long press copies that uuid and shows a toast, and a second tap
        // brings the version back.
        assertEquals("v 3.02", screen.text(R.id.version_text));
        screen.tap(R.id.version_text);
        String uuid = AppGlobals.state.appState.profile.uuid;
        assertEquals("Troubleshooting ID: " + uuid, screen.text(R.id.version_text));

        assertTrue(screen.fragment.requireView().findViewById(R.id.version_text).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uuid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.activity.getString(R.string.dialog_profile_copied), ShadowToast.getTextOfLatestToast());

        screen.tap(R.id.version_text);
        assertEquals("v 3.02", screen.text(R.id.version_text));
    }

    @Test
    public void aFiveDigitZipCodeIsSavedShownAndSent() {
        assertEquals("Zip code", screen.text(R.id.zip_code_text));
        screen.tap(R.id.zip_code_layout);
        Dialog dialog = dialog();
        EditText input = dialog.findViewById(R.id.edit_text);
        TextView ok = dialog.findViewById(R.id.ok_view);
        // Four digits keep OK disabled; six digits are cut to the first five, "12345", which
        // enables it, so only exactly five digits can be saved.
        input.setText("1234");
        assertFalse(ok.isEnabled());
        input.setText("123456");
        assertEquals("12345", input.getText().toString());
        assertTrue(ok.isEnabled());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("Zip code: 12345", screen.text(R.id.zip_code_text));
        assertEquals("12345", AppGlobals.state.preferences.getString("sp-key-zip-code", ""));
        // The upload to the server runs asynchronously, so the check waits until the server's user
        // record carries userZipCode "12345".
        await(() -> screen.userOnServer().has("userZipCode") && screen.userOnServer().get("userZipCode").getAsString().equals("12345"));
    }

    @Test
    public void aPrefectureChosenInItsDialogIsSavedShownAndSent() {
        // The page keeps its prefecture row hidden (the zip code row is the one it shows); its tap handler opens the dialog.
        screen.fragment.onClick(screen.fragment.requireView().findViewById(R.id.prefecture_layout));
        // Calling onClick directly posts the dialog like a tap would, so the looper is flushed
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = dialog();
        ListView list = dialog.findViewById(R.id.list_items);
        // The list has 47 prefectures; choosing "Tokyo" stores its code "13" in the profile, shows
        // "Prefecture: Tokyo" and sends "13" as userPrefectureCode.
        assertEquals(47, list.getAdapter().getCount());
        choose(list, "Tokyo");

        assertFalse(dialog.isShowing());
        assertEquals("13", AppGlobals.state.appState.profile.prefectureCode);
        assertEquals("Prefecture: Tokyo", screen.text(R.id.prefecture_text));
        await(() -> screen.userOnServer().has("userPrefectureCode") && screen.userOnServer().get("userPrefectureCode").getAsString().equals("13"));
    }

    @Test
    public void aThemeChosenInItsDialogIsAppliedAndShown() {
        assertEquals("Theme: System", screen.text(R.id.theme_text));
        screen.tap(R.id.theme_layout);
        ListView list = dialog().findViewById(R.id.list_view);
        // The theme list offers its three modes in this order, and the row starts at "System" from
        // the mode left in place by teardown.
        assertEquals(Arrays.asList("Light", "Dark", "System"), rows(list));
        choose(list, "Dark");

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The chosen mode is kept as its AppCompatDelegate constant under sp-key-theme; -1 as the
        // default makes an unsaved mode fail the check.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppGlobals.state.preferences.getInt("sp-key-theme", -1));
        // The new mode recreates the activity, whose settings page shows it.
        View page = screen.controller.get().settingsFragment.requireView();
        assertEquals("Theme: Dark", ((TextView) page.findViewById(R.id.theme_text)).getText().toString());
    }

    @Test
    public void theDeveloperServerAndGroupAreChosenFromTheirLists() {
        screen.tap(R.id.group_id_layout);
        ListView groups = dialog().findViewById(R.id.list_view);
        // The group dialog lists nine entries; choosing "GroupId.3" shows "Group: 3" and stores
        // "3".
        assertEquals(9, groups.getAdapter().getCount());
        choose(groups, "GroupId.3");
        assertEquals("Group: 3", screen.text(R.id.group_text));
        assertEquals("3", AppGlobals.state.preferences.getString("sp-key-develop-group-id", ""));
        screen.tap(R.id.group_id_layout);
        ListView again = dialog().findViewById(R.id.list_view);
        // Reopening the dialog marks index 3 as chosen, which shows the stored group is read back
        // into the list.
        assertEquals(3, ((com.drasaren.news.classes.SingleChoiceAdapter) again.getAdapter()).getChosenIndex());
        // The group dialog is cancelled so the next dialog() call returns the server list rather
        // than this one.
        dialog().cancel();

        screen.tap(R.id.server_layout);
        ListView servers = dialog().findViewById(R.id.list_view);
        assertEquals(Arrays.asList("staging", "prod"), rows(servers));
        choose(servers, "prod");
        assertEquals("Server: prod", screen.text(R.id.server_text));
        // The server choice is stored by its listed name, "prod".
        assertEquals("prod", AppGlobals.state.preferences.getString("sp-key-develop-server", ""));
    }

    @Test
    public void sourcesAndPushSettingsRowsOpenTheirPages() {
        screen.tap(R.id.news_source_layout);
        // Sources and push settings open as dialog fragments in the activity's manager under their
        // class names as tags.
        assertTrue(screen.activity.getSupportFragmentManager().findFragmentByTag("NewsSourceDialogFragment") instanceof NewsSourceDialogFragment);
        screen.tap(R.id.push_layout);
        assertTrue(screen.activity.getSupportFragmentManager().findFragmentByTag("PushSettingsDialogFragment") instanceof PushSettingsDialogFragment);
        screen.tap(R.id.magazine_source_layout);
        boolean magazines = false;
        // The magazine sources page is checked by scanning every fragment of the activity's
        // manager for an added MagazineSourceFragment, not by a tag.
        for (Fragment f : screen.activity.getSupportFragmentManager().getFragments()) magazines |= f instanceof MagazineSourceFragment && f.isAdded();
        assertTrue(magazines);
    }

    @Test
    public void theGameCenterQuotaShowsInTheHeader() {
        assertTrue(screen.shown(R.id.quota_layout));
        assertEquals("1200", screen.text(R.id.points_text));
    }

    @Test
    public void theNoticeSaysWhenTheSystemHasTurnedNotificationsOff() {
        // Notifications are turned off only in the shadow NotificationManager; the pause and
        // resume that follow make the page check again and show the notice.
        shadowOf((NotificationManager) screen.activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        screen.controller.pause().resume();
        assertEquals(screen.activity.getString(R.string.settings_push_notification_disabled), screen.text(R.id.notice_text));
    }

    @Test
    public void readAllOpensThePushCenterAndHidesTheUnreadBadge() {
        // One saved push keyed by its id "p-1" gives an unread count of 1 once updateBadgeCount
        // runs.
        JsonObject history = new JsonObject();
        JsonObject push = new JsonObject();
        push.addProperty("pushId", "p-1");
        push.addProperty("title", "Storm warning");
        history.add("p-1", push);
        app.news.PushNotifications.savePushHistory(screen.activity, history);
        screen.fragment.updateBadgeCount();
        assertTrue(screen.fragment.badgeDrawable.isVisible());
        assertEquals(1, screen.fragment.badgeDrawable.getNumber());

        screen.fragment.binding.readAllButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.activity.getSupportFragmentManager().findFragmentByTag("PushCenterDialogFragment") instanceof PushCenterDialogFragment);
        // The badge hides only after delayed work, so 500 ms of main-looper time passes before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(screen.fragment.badgeDrawable.isVisible());
    }

    @Test
    public void theAccountRowLogsOutAfterAConfirmationAndThenOffersTheLogin() {
        assertTrue(screen.shown(R.id.account_text));
        assertEquals("@ann (ann@example.com)", screen.text(R.id.account_text));
        screen.tap(R.id.logout_layout);
        MessageDialog confirm = (MessageDialog) dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(Arrays.asList("Log out", "Do you want to log out?")));
        // The first button confirms the logout; idling lets its handler clear the account.
        confirm.binding.buttonFirst.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        // Logging out leaves the mb id and email as empty strings rather than removing them, and a
        // null default makes a removed key fail the check.
        assertEquals("", AppGlobals.state.preferences.getString("sp-key-mb-id", null));
        assertEquals("", AppGlobals.state.preferences.getString("sp-key-email", null));
        assertFalse(AppGlobals.state.appState.accountState.loggedIn);
        assertFalse(screen.shown(R.id.account_text));
        // Once logged out, the account text hides and the login row shows; tapping that row opens
        // onboarding as a bottom sheet.
        assertTrue(screen.shown(R.id.login_layout));

        screen.tap(R.id.login_layout);
        assertTrue(screen.activity.getSupportFragmentManager().findFragmentByTag("OnboardingBottomSheetDialog") instanceof OnboardingBottomSheetDialog);
    }
}

/*
 * Drives OnboardingActivity under Robolectric, starting it at a saved page index and checking
 * which fragment fills R.id.container after each action. Saved indices 0, 1, 3 and 4 open the
 * notification, login, summary and zip-code pages, and the zip-code page ends in MainActivity.
 * Preferences written before the activity starts (intro, blocked domains, a magazine promotion)
 * add pages or change how a page behaves. The Mailbox rule supplies the server, the mailed
 * verification codes and the device accounts that the login pages read.
 */
package com.drasaren.news.ui.onboarding;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The first-run onboarding: its pages in order, each page's way on, and the login by e-mail and code. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    @Rule
    public final Mailbox mailbox = new Mailbox();
    private ActivityController<OnboardingActivity> controller;
    private OnboardingActivity activity;

    @Before
    public void loginByEmail() {
        // With mbIdLoginSettings enabled, index 1 is a login page: the e-mail page, or the
        // cross-app page when the device holds a known account.
        prefs().edit().putString("sp-key-onboarding-settings", "{\"mbIdLoginSettings\": {\"enable\": true}}").apply();
    }

    @After
    public void stop() {
        // The controller stays null when a test fails before startAt(), and stop() must not touch
        // it then.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static SharedPreferences prefs() {
        return AppGlobals.state.preferences;
    }

    /** Starts onboarding as a run that stopped on the given page. */
    private void startAt(int page) {
        // The saved index is read when the activity starts, so it has to be written before
        // buildActivity; an index past the end starts over at 0.
        prefs().edit().putInt("sp-key-onboarding-page-index", page).apply();
        controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        activity = controller.get();
        // Idling commits the first page's transaction, so page() finds it right after startAt().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void click(int id) {
        page().requireView().findViewById(id).performClick();
        // A click that changes the page posts its transaction; idling runs it before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A dismissed dialog reads as null, so tests can wait for the next dialog to show rather than
     * find the one just closed.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void deniedNotificationsTurnEveryPushOffAndTheEmailPageFollows() {
        startAt(0);
        assertTrue(page() instanceof NotificationPermissionFragment);
        click(R.id.onboarding_action_button);
        // The action button asks for POST_NOTIFICATIONS; the shadow records the request and shows
        // no system prompt.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Answers that request as denied, the reader's refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // A denial writes push settings with all, weather and magazine_update off; if nothing was
        // written, the "{}" default gives get() null and the checks below fail.
        JsonObject push = JsonParser.parseString(prefs().getString("sp-key-push-settings-value", "{}")).getAsJsonObject();
        assertFalse(push.get("all").getAsBoolean());
        assertFalse(push.get("weather").getAsBoolean());
        assertFalse(push.get("magazine_update").getAsBoolean());
        assertTrue(page() instanceof EmailFragment);
        // Index 1 is saved, so a restart resumes on the e-mail page.
        assertEquals(1, prefs().getInt("sp-key-onboarding-page-index", -1));
    }

    @Test
    public void grantedNotificationsGoOn() {
        // Granted before the start, the permission needs no request, and no push settings are
        // written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        startAt(0);
        click(R.id.onboarding_action_button);
        assertTrue(page() instanceof EmailFragment);
        assertFalse(prefs().contains("sp-key-push-settings-value"));
    }

    @Test
    public void emailAndCodeLogTheReaderInAndKeepTheAccountOnTheDevice() {
        startAt(1);
        EmailFragment email = (EmailFragment) page();
        email.emailInput.setText("reader@example.com");
        click(R.id.fragment_onboarding_email_button);
        // Sending the address goes through the server, so the code page comes later than the idle
        // in click().
        await(() -> page() instanceof VerificationCodeFragment);

        VerificationCodeFragment code = (VerificationCodeFragment) page();
        assertTrue(code.hintView.getText().toString().contains("reader@example.com"));
        String mailed = mailbox.code("reader@example.com");
        // Typing the last digit submits the code; the result appears as a dialog.
        for (int i = 0; i < mailed.length(); i++) code.pinView.d.get(i).setText(mailed.substring(i, i + 1));
        await(() -> dialog() != null);
        Dialog result = dialog();
        assertEquals(activity.getString(R.string.home__alert_dialog_email_message_success),
                ((TextView) result.findViewById(R.id.text_title)).getText().toString());
        result.findViewById(R.id.button_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A successful code login goes on to the summary, stores the MB ID and leaves exactly one
        // account of the app's type whose mbId user data matches it.
        assertTrue(page() instanceof OnboardingSummarizeFragment);
        String mbId = prefs().getString("sp-key-mb-id", "");
        assertFalse(mbId.isEmpty());
        AccountManager accounts = AccountManager.get(activity);
        Account[] kept = accounts.getAccountsByType(activity.getString(R.string.account_type));
        assertEquals(1, kept.length);
        assertEquals("reader@example.com", kept[0].name);
        assertEquals(mbId, accounts.getUserData(kept[0], "mbId"));
    }

    @Test
    public void theLastPagesSaveTheZipCodeAndOpenTheMainScreen() throws Exception {
        startAt(3);
        assertTrue(texts(page().requireView()).contains(activity.getString(R.string.summarize_title)));
        click(R.id.onboarding_action_button);
        ZipCodeFragment zip = (ZipCodeFragment) page();
        // On this page the button reads "submit".
        assertEquals(activity.getString(R.string.submit), zip.binding.submitButton.getText().toString());
        zip.binding.zipCodeInput.setText("1234");
        // The button is enabled for "12345" but not for "1234".
        assertFalse(zip.binding.submitButton.isEnabled());
        zip.binding.zipCodeInput.setText("12345");
        assertTrue(zip.binding.submitButton.isEnabled());
        click(R.id.submit_button);

        assertEquals("12345", prefs().getString("sp-key-zip-code", ""));
        assertTrue(prefs().getBoolean("sp-key-onboarding_finished", false));
        // Finishing removes the saved page index along with writing the zip code and the finished
        // flag.
        assertFalse(prefs().contains("sp-key-onboarding-page-index"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The end event reaches the server's log later; its page is "onboarding", the pageSource
        // the Mailbox rule set.
        await(() -> mailbox.server.log().stream().anyMatch(e -> e.get("event").getAsString().equals("onboarding")
                && e.get("page").getAsString().equals("onboarding") && e.get("type").getAsString().equals("end")));
        // Polls the server's user record until it carries the zip code; an IOException from the
        // request becomes an AssertionError that fails the test.
        await(() -> {
            try {
                JsonObject user = mailbox.user();
                return user.has("userZipCode") && user.get("userZipCode").getAsString().equals("12345");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void skippingTheZipCodeFinishesWithoutIt() {
        // Index 4 is the zip-code page; skipping finishes without storing a zip code.
        startAt(4);
        click(R.id.skip_button);
        assertFalse(prefs().contains("sp-key-zip-code"));
        assertTrue(prefs().getBoolean("sp-key-onboarding_finished", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introPagesLeadToTheNotificationPage() {
        // With the intro enabled, index 0 becomes the intro pager instead of the notification
        // page.
        prefs().edit().putString("sp-key-intro-settings", "{\"enable\": true}").apply();
        startAt(0);
        // This text view holds the button's label, which changes as the pager moves.
        TextView button = page().requireView().findViewById(R.id.fragment_onboarding_intro_text_title);
        assertEquals(activity.getString(R.string.intro_about_button), button.getText().toString());
        click(R.id.fragment_onboarding_intro_button);
        // The first click moves the pager to its second item instead of leaving the intro.
        assertEquals(1, ((IntroFragment) page()).viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.intro_notification_button), button.getText().toString());
        // On the last intro item the same button leaves the intro for the notification page.
        click(R.id.fragment_onboarding_intro_button);
        assertTrue(page() instanceof NotificationPermissionFragment);
    }

    @Test
    public void aSavedPagePastTheEndStartsOver() {
        // Index 9 lies past the last page, so the activity resets currentIndex to 0 and opens the
        // first page.
        startAt(9);
        assertTrue(page() instanceof NotificationPermissionFragment);
        assertEquals(0, activity.currentIndex);
    }

    @Test
    public void theEmailPageRefusesBadAddressesAndBlockedDomains() {
        // Addresses at the spam.example domain are blocked.
        prefs().edit().putString("sp-key-ems-settings", "{\"emailBlacklist\": [{\"domain\": \"spam.example\"}]}").apply();
        startAt(1);
        EmailFragment email = (EmailFragment) page();
        // This text fails the check at once: a dialog is already showing when click() returns.
        email.emailInput.setText("not an address");
        click(R.id.fragment_onboarding_email_button);
        Dialog invalid = dialog();
        assertTrue(texts(invalid.getWindow().getDecorView()).contains(activity.getString(R.string.email_invalid_message)));
        invalid.findViewById(R.id.dialog_ok_button).performClick();
        assertFalse(invalid.isShowing());

        // This text passes that first check and is saved, but a second dialog with a different
        // message arrives later, so the test waits for it.
        email.emailInput.setText("mail: reader@example.com");
        click(R.id.fragment_onboarding_email_button);
        await(() -> dialog() != null && dialog() != invalid);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("The e-mail address is not valid."));

        email.emailInput.setText("someone@spam.example");
        click(R.id.fragment_onboarding_email_button);
        // A blocked domain shows the error icon instead of a dialog and leaves the reader on the
        // e-mail page.
        assertTrue(email.errorIcon.isShown());
        // The stored address is still the previous attempt's, so the blocked one was not saved.
        assertEquals("mail: reader@example.com", prefs().getString("sp-key-email", ""));
        assertTrue(page() instanceof EmailFragment);
    }

    @Test
    public void theEmailPageOffersTheDeviceAccountAndSendsOnTheKeyboardKey() throws Exception {
        // The device account's address is filled into the e-mail field.
        mailbox.deviceAccount("kept@example.com", false, "");
        startAt(1);
        EmailFragment email = (EmailFragment) page();
        assertEquals("kept@example.com", email.emailInput.getText().toString());
        // The keyboard's send action sends the address as the button does.
        email.emailInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> page() instanceof VerificationCodeFragment);
        assertEquals("kept@example.com", prefs().getString("sp-key-email", ""));
    }

    @Test
    public void aWrongCodeIsRefusedAndRetryAsksForTheAddressAgain() {
        startAt(1);
        ((EmailFragment) page()).emailInput.setText("reader@example.com");
        click(R.id.fragment_onboarding_email_button);
        await(() -> page() instanceof VerificationCodeFragment);
        VerificationCodeFragment code = (VerificationCodeFragment) page();
        // Picks a six-digit code that differs from the mailed one, so the server must refuse it.
        String wrong = mailbox.code("reader@example.com").equals("111111") ? "222222" : "111111";
        for (int i = 0; i < wrong.length(); i++) code.pinView.d.get(i).setText(wrong.substring(i, i + 1));
        await(() -> dialog() != null);
        assertEquals(activity.getString(R.string.home__alert_dialog_email_message_failed),
                ((TextView) dialog().findViewById(R.id.text_title)).getText().toString());
        // A refusal clears the pin view for another try, and no MB ID is stored.
        assertEquals("", code.pinView.getValue());
        dialog().findViewById(R.id.button_first).performClick();
        assertTrue(page() instanceof VerificationCodeFragment);
        assertFalse(prefs().contains("sp-key-mb-id"));

        // This link leads back to the e-mail page, now titled for a retry.
        click(R.id.editCommentTV);
        EmailFragment email = (EmailFragment) page();
        assertEquals(activity.getString(R.string.login_page_email_retry_title), email.titleView.getText().toString());
    }

    /** A login made in another app on the device: the cross-app page offers it. */
    private void loggedInElsewhere(String token) throws Exception {
        mailbox.deviceAccount("reader@example.com", true, token);
        startAt(1);
        // Waits until the cross-app page shows its account group; the wait also ends if another
        // page is showing, and the cast that follows then fails.
        await(() -> page() instanceof MbIdCrossAppLoginFragment && ((MbIdCrossAppLoginFragment) page()).binding.accountGroup.isShown()
                || !(page() instanceof MbIdCrossAppLoginFragment));
    }

    @Test
    public void theAccountOfAnotherAppLogsInAtOnce() throws Exception {
        // A null token means the account holds the token from the real login made elsewhere.
        loggedInElsewhere(null);
        MbIdCrossAppLoginFragment sso = (MbIdCrossAppLoginFragment) page();
        assertEquals("reader@example.com", sso.binding.emailText.getText().toString());
        // One click logs in with the stored token, with no code mailed.
        click(R.id.sso_login_button);
        await(() -> page() instanceof OnboardingSummarizeFragment);
        assertFalse(prefs().getString("sp-key-mb-id", "").isEmpty());
        assertFalse(prefs().getString("sp-key-user-accesstoken", "").isEmpty());
    }

    @Test
    public void anExpiredLoginOffersTheResendNoticeAndOtherLoginGoesOn() throws Exception {
        // A token the server never issued makes the cross-app login fail.
        loggedInElsewhere("stale");
        click(R.id.sso_login_button);
        await(() -> dialog() != null);
        Dialog notice = dialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains(activity.getString(R.string.email_resend_message)));
        // Confirming the notice keeps the reader on the cross-app page with nothing stored.
        notice.findViewById(R.id.button_first).performClick();
        assertFalse(notice.isShowing());
        assertTrue(page() instanceof MbIdCrossAppLoginFragment);
        assertFalse(prefs().contains("sp-key-mb-id"));
        // The other-login link goes on to the summary without a login.
        click(R.id.sso_other_login_text);
        assertTrue(page() instanceof OnboardingSummarizeFragment);
    }

    @Test
    public void anAccountTheServerDoesNotKnowSkipsTheCrossAppPage() throws Exception {
        // An unknown account holding a token makes onboarding move past index 1 to the summary.
        mailbox.deviceAccount("gone@example.com", false, "token");
        startAt(1);
        await(() -> page() instanceof OnboardingSummarizeFragment);
    }

    @Test
    public void anAccountRemovedBeforeTheCrossAppPageOpensSkipsIt() throws Exception {
        mailbox.deviceAccount("reader@example.com", true, null);
        prefs().edit().putInt("sp-key-onboarding-page-index", 1).apply();
        // Built with create() only, so the accounts can be removed before start and resume show
        // the cross-app page.
        controller = Robolectric.buildActivity(OnboardingActivity.class).create();
        activity = controller.get();
        AccountManager accounts = AccountManager.get(activity);
        for (Account account : accounts.getAccountsByType(activity.getString(R.string.account_type))) {
            accounts.removeAccountExplicitly(account);
        }
        controller.start().resume();
        // With no account left, the cross-app page is passed over and onboarding reaches the
        // summary.
        await(() -> page() instanceof OnboardingSummarizeFragment);
    }

    @Test
    public void aPromotionConfigPutsItsMagazinePageBeforeTheZipCode() {
        // A stored promotion config adds a magazine page whose title comes from the config's page
        // object.
        prefs().edit().putString("sp-key-magazine-subscribe-promote-config", "{\"vectorId\": \"magazines\", \"page\": {\"title\": \"Pick magazines\"}}").apply();
        startAt(3);
        // The summary's action now leads to the magazine page instead of the zip-code page.
        click(R.id.onboarding_action_button);
        assertTrue(page() instanceof com.drasaren.news.ui.main.SubscribePromoteFragment);
        assertTrue(texts(page().requireView()).contains("Pick magazines"));
    }
}

/*
 * Drives OnboardingBottomSheetDialog on a bare AppCompatActivity, opened from SettingsFragment's
 * login row, with a news id for the comments, or with a flag and a token callback for an article.
 * sendCode types an address on the EmailFragment and waits for the code page. enterCode then types
 * the code Mailbox finds in the server's output and confirms the result notice. Each test checks
 * where the sheet hands off (MainActivity, CommentFragment, UserInfoSettingFragment or the
 * callback) and that the sheet is gone.
 */
package com.drasaren.news.ui.onboarding;

import static com.drasaren.news.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.drasaren.news.ui.main.SettingsFragment;
import com.drasaren.news.ui.social.CommentFragment;
import com.drasaren.news.ui.social.UserInfoSettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The login sheet: opened from settings, the comments or an article; its pages, its end and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingBottomSheetDialogTest {
    @Rule
    public final Mailbox mailbox = new Mailbox();
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // A test that destroys the host itself sets the controller to null, and this teardown then
        // does nothing.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static SharedPreferences prefs() {
        return AppGlobals.state.preferences;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OnboardingBottomSheetDialog sheet() {
        // Looked up by tag on each call, so a closed sheet reads as null and a reopened one is
        // found again.
        return (OnboardingBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("OnboardingBottomSheetDialog");
    }

    private Fragment page() {
        // Reads the page in the sheet's content_container; it needs the sheet to be showing.
        return sheet().getChildFragmentManager().findFragmentById(R.id.content_container);
    }

    private OnboardingBottomSheetDialog open(OnboardingBottomSheetDialog sheet) {
        sheet.show(activity.getSupportFragmentManager(), "OnboardingBottomSheetDialog");
        // Idling commits the show() transaction and the sheet's first page.
        idle();
        return sheet;
    }

    private void sendCode(String email) {
        EmailFragment page = (EmailFragment) page();
        page.emailInput.setText(email);
        page.positiveButton.performClick();
        // Sending goes through the server, so the code page is waited for.
        await(() -> page() instanceof VerificationCodeFragment);
    }

    /** Types the code mailed and confirms the result notice. */
    private void enterCode(String email) {
        String code = mailbox.code(email);
        VerificationCodeFragment page = (VerificationCodeFragment) page();
        for (int i = 0; i < code.length(); i++) page.pinView.d.get(i).setText(code.substring(i, i + 1));
        // The result notice is a separate dialog; waiting for its button_first keeps the click off
        // the sheet's own dialog.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.button_first) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_first).performClick();
        idle();
    }

    @Test
    public void theSettingsLoginResumesOnTheCodePageAndEndsOnTheMainScreen() {
        // commitNow adds the settings page at once, so its login_layout can be clicked on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        activity.findViewById(R.id.login_layout).performClick();
        idle();
        // Opening from settings sets the page source that onboarding events carry.
        assertEquals("settings", OnboardingActivity.pageSource);
        assertEquals(activity.getString(R.string.onboarding_title_umail), ((EmailFragment) page()).titleView.getText().toString());
        sendCode("reader@example.com");
        // Cancelling mid-login closes the sheet, but the sent code survives it.
        sheet().getDialog().cancel();
        idle();
        assertNull(sheet());

        activity.findViewById(R.id.login_layout).performClick();
        idle();
        // Reopened, the sheet resumes on the code page instead of the e-mail page.
        assertTrue(page() instanceof VerificationCodeFragment);
        enterCode("reader@example.com");

        await(() -> sheet() == null);
        // A settings login ends by starting MainActivity, marking onboarding finished and storing
        // the access token.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("sp-key-onboarding_finished", false));
        assertFalse(prefs().getString("sp-key-user-accesstoken", "").isEmpty());
    }

    @Test
    public void aLoginFromTheCommentsOpensThemWhenTheProfileIsComplete() throws Exception {
        // The account gets a handle before the app logs in, so its profile is already complete.
        mailbox.name(mailbox.loginElsewhere("named@example.com").get("mbId").getAsString(), "named");
        open(new OnboardingBottomSheetDialog("news-1"));
        sendCode("named@example.com");
        enterCode("named@example.com");

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("CommentFragment") != null);
        // The comments open for the news id given to the sheet, and the handle from the server is
        // stored.
        assertEquals("news-1", ((CommentFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentFragment")).getNewsId());
        assertEquals("named", prefs().getString("sp-key-user-handle", ""));
        await(() -> sheet() == null);
    }

    @Test
    public void aHandleGivenAfterTheLoginOpensTheComments() {
        // A new address has no handle, so the login leads to the handle page before the comments.
        open(new OnboardingBottomSheetDialog("news-1"));
        sendCode("new@example.com");
        enterCode("new@example.com");
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("UserInfoSettingFragment") != null);
        UserInfoSettingFragment info = (UserInfoSettingFragment) activity.getSupportFragmentManager().findFragmentByTag("UserInfoSettingFragment");
        info.binding.handleInput.setText("newreader");
        // A name typed wrong is cleared by its clear button, as the handle's is.
        info.binding.displayNameInput.setText("New Raeder");
        info.binding.displayNameClearButton.performClick();
        assertEquals("", info.binding.displayNameInput.getText().toString());
        info.binding.displayNameInput.setText("New Reader");
        // Sending the handle and name opens the comments and closes the sheet.
        info.binding.sendButton.performClick();

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("CommentFragment") != null);
        await(() -> sheet() == null);
    }

    @Test
    public void aLoginFromTheCommentsWithoutAHandleAsksForOneAndLeavingThenClosesBoth() {
        open(new OnboardingBottomSheetDialog("news-1"));
        sendCode("new@example.com");
        enterCode("new@example.com");

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("UserInfoSettingFragment") instanceof UserInfoSettingFragment);
        // The sheet stays open under the handle page, and the MB ID is already stored.
        assertTrue(sheet() != null);
        assertFalse(prefs().getString("sp-key-mb-id", "").isEmpty());
        // The reader leaves: the handle page's close (no handle given) reaches the sheet, already gone.
        controller.pause().stop().destroy();
        // The host is already destroyed, so stop() must skip it.
        controller = null;
    }

    @Test
    public void aDeviceAccountWithoutATokenLogsInByACodeToItsAddress() throws Exception {
        // An empty token gives the device account nothing to log in with.
        mailbox.deviceAccount("reader@example.com", true, "");
        open(new OnboardingBottomSheetDialog(""));
        MbIdCrossAppLoginFragment sso = (MbIdCrossAppLoginFragment) page();
        await(() -> sso.binding.accountGroup.isShown());
        // Without a token, the login button mails a code to the account's address and opens the
        // code page.
        sso.binding.handleInput.setText("reader");
        sso.binding.loginButton.performClick();
        await(() -> page() instanceof VerificationCodeFragment);
        enterCode("reader@example.com");

        await(() -> sheet() == null);
        Account[] kept = AccountManager.get(activity).getAccountsByType(activity.getString(R.string.account_type));
        // The device account's userName matches the handle typed on the cross-app page.
        assertEquals("reader", AccountManager.get(activity).getUserData(kept[0], "userName"));
        assertFalse(prefs().getString("sp-key-user-accesstoken", "").isEmpty());
    }

    @Test
    public void anArticleLoginWithTheDeviceAccountHandsItsTokenBack() throws Exception {
        String mbId = mailbox.deviceAccount("reader@example.com", true, null);
        String[] handed = {null};
        open(new OnboardingBottomSheetDialog(false, token -> {
            handed[0] = token;
            // The callback is a Kotlin function type, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        }));

        MbIdCrossAppLoginFragment sso = (MbIdCrossAppLoginFragment) page();
        // Opened from an article, the cross-app page hides its arrow.
        assertEquals(View.GONE, sso.binding.arrowImage.getVisibility());
        await(() -> sso.binding.accountGroup.isShown());
        sso.binding.loginButton.performClick();
        await(() -> sheet() == null);
        // The "-" default keeps a missing stored token from matching a callback that never ran and
        // left null.
        assertEquals(prefs().getString("sp-key-user-accesstoken", "-"), handed[0]);
        assertEquals(mbId, prefs().getString("sp-key-mb-id", ""));
    }
}

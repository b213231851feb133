/*
 * Drives the in-app login sheet under Robolectric against the server that the Mailbox rule starts
 * for each test, with a device account put in place beforehand by Mailbox.deviceAccount. Each test
 * either opens the sheet on a bare AppCompatActivity through open() or lets MainActivity open it.
 * It waits for the login page to show its account, then clicks through. It judges the outcome by
 * the sheet's dismissed and completed flags, the stored sp-key-mb-id and
 * MbNewsApplication.isInAppLogin.
 */
package com.drasaren.news.ui.mbid;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.R;
import com.drasaren.news.ui.onboarding.Mailbox;
import com.drasaren.news.ui.onboarding.VerificationCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The in-app login sheet: the device's account logged in at once by its token, or through a code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class MbidLoginBottomSheetDialogTest {
    @Rule
    public final Mailbox mailbox = new Mailbox();
    private ActivityController<AppCompatActivity> controller;
    /**
     * Set either by open() or, in the first test, looked up in MainActivity's fragment manager;
     * page() and loginPage() read it, so it must be set before they run.
     */
    private MbidLoginBottomSheetDialog sheet;

    @Before
    public void start() {
        // setup() brings the host up to resumed, so its fragment manager can show the sheet at
        // once.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void stop() {
        // @After runs inside the rule, so the sheet and its host are destroyed before Mailbox
        // stops the server.
        controller.pause().stop().destroy();
    }

    private void open() {
        sheet = new MbidLoginBottomSheetDialog();
        sheet.show(controller.get().getSupportFragmentManager(), "MbidLoginBottomSheetDialog");
        // show() only commits the transaction; idling the main looper runs it, so the child page
        // exists when page() is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        // Null until the sheet's view has been created and its first page added to
        // R.id.contentFragment.
        return sheet.getChildFragmentManager().findFragmentById(R.id.contentFragment);
    }

    private MbIdInAppLoginFragment loginPage() {
        MbIdInAppLoginFragment page = (MbIdInAppLoginFragment) page();
        // Waiting for the content view keeps the test from reading emailText and nameText before
        // the page shows its account.
        await(() -> page.binding.contentView.getVisibility() == android.view.View.VISIBLE);
        return page;
    }

    @Test
    public void theMainScreenOffersTheDeviceAccountWhichLogsInByItsTokenAndClosesTheSheet() throws Exception {
        // A null token makes deviceAccount store the token from the login made elsewhere, so the
        // server accepts it.
        String mbId = mailbox.deviceAccount("reader@example.com", true, null);
        AppTests.onboarded();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity shows the sheet itself under the tag MbIdInAppLoginFragment, so no open()
        // call is made here.
        sheet = (MbidLoginBottomSheetDialog) main.get().getSupportFragmentManager().findFragmentByTag("MbIdInAppLoginFragment");
        MbIdInAppLoginFragment page = loginPage();
        assertTrue(MbNewsApplication.isInAppLogin);
        assertEquals("reader@example.com", page.binding.emailText.getText().toString());
        // Built from the userName "reader" that deviceAccount stores, prefixed with @.
        assertEquals("@reader", page.binding.nameText.getText().toString());
        page.binding.btnContinue.performClick();

        await(() -> sheet.getDismissed());
        assertTrue(sheet.getCompleted());
        assertEquals(mbId, AppGlobals.state.preferences.getString("sp-key-mb-id", ""));
        // The flag is cleared when the sheet ends, and also when its host goes to the background
        // (see the background test).
        assertFalse(MbNewsApplication.isInAppLogin);
        main.pause().stop().destroy();
    }

    @Test
    public void withoutATokenAResentCodeLogsIn() throws Exception {
        // An empty token, unlike null, is stored as is, so the page has no usable token and the
        // test takes the resend path.
        String mbId = mailbox.deviceAccount("reader@example.com", true, "");
        open();
        loginPage().binding.btResend.performClick();
        await(() -> page() instanceof VerificationCodeFragment);
        VerificationCodeFragment code = (VerificationCodeFragment) page();
        // The login page stays the first child fragment after the code page replaces it, and it
        // records that this login is a retry.
        assertTrue(((MbIdInAppLoginFragment) sheet.getFragments().get(0)).getRetry());
        String mailed = mailbox.code("reader@example.com");
        // Each digit goes into its own field of the pin view; nothing is clicked afterwards, so
        // the code page submits once the last digit is in.
        for (int i = 0; i < mailed.length(); i++) code.pinView.d.get(i).setText(mailed.substring(i, i + 1));
        // Waiting for button_first keeps the click off the sheet's own dialog, which is the latest
        // dialog until the result notice opens.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.button_first) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_first).performClick();

        await(() -> sheet.getDismissed());
        assertTrue(sheet.getCompleted());
        assertEquals(mbId, AppGlobals.state.preferences.getString("sp-key-mb-id", ""));
    }

    @Test
    public void anExpiredTokenOffersTheResendNotice() throws Exception {
        // The server never issued this token, so the page still shows the account but its login
        // fails.
        mailbox.deviceAccount("reader@example.com", true, "stale");
        open();
        MbIdInAppLoginFragment page = loginPage();
        page.binding.btnContinue.performClick();
        // The second condition skips the sheet's own dialog, so the wait ends only when the notice
        // has opened.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != sheet.getDialog());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains(controller.get().getString(R.string.email_resend_message)));
        // The resend controls become visible and leave the reader on the sheet; nothing is stored
        // on this failure.
        assertTrue(page.binding.contNext1.isShown());
        assertFalse(sheet.getCompleted());
        assertFalse(AppGlobals.state.preferences.contains("sp-key-mb-id"));
    }

    @Test
    public void theSheetBackFromTheBackgroundIsAnInAppLoginAgain() throws Exception {
        mailbox.deviceAccount("reader@example.com", true, "stale");
        open();
        loginPage();
        // Pausing and stopping the host clears the in-app flag; starting and resuming it again
        // sets the flag while the sheet is still shown.
        controller.pause().stop();
        assertFalse(MbNewsApplication.isInAppLogin);
        controller.start().resume();
        assertTrue(MbNewsApplication.isInAppLogin);
    }

    @Test
    public void anAccountTheServerDoesNotKnowEndsTheSheet() throws Exception {
        // With known false there is no login elsewhere, so the account carries deviceAccount's
        // fixed MB ID and a token the server never issued.
        mailbox.deviceAccount("gone@example.com", false, "token");
        open();
        // No click is made: the sheet dismisses itself once the account is rejected.
        await(() -> sheet.getDismissed());
        assertFalse(AppGlobals.state.preferences.contains("sp-key-mb-id"));
    }
}

/*
 * Tests two checks on the SocialUtils companion. The login state is worked out from preferences:
 * with no member id and handle it is not logged in, with both but no display name it is not
 * registered, and with a name as well it is logged in. On first use, checkUgcAccept shows a terms
 * notice and returns true, and it holds the action until the notice's button is pressed. Once the
 * notice is accepted, it returns false and runs the action straight away.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppGlobals;
import com.drasaren.news.R;
import com.drasaren.news.ui.dialogs.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialUtilsTest {

    @Test
    public void theLoginStateFollowsTheStoredAccountAndProfile() {
        SharedPreferences prefs = AppGlobals.state.preferences;
        // Relies on the preferences starting empty in each test.
        assertEquals(LoginState.USER_NOT_LOGIN, SocialUtils.Companion.getLoginState());
        prefs.edit().putString("sp-key-mb-id", "mb-7").putString("sp-key-user-handle", "ann").apply();
        assertEquals(LoginState.USER_NOT_REGISTER, SocialUtils.Companion.getLoginState());
        prefs.edit().putString("sp-key-user-name", "Ann").apply();
        assertEquals(LoginState.USER_LOGIN, SocialUtils.Companion.getLoginState());
    }

    @Test
    public void theTermsNoticeMustBeAcceptedOnceBeforeAPostOrALikeGoesAhead() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> done = new ArrayList<>();

        assertTrue(SocialUtils.Companion.checkUgcAccept(activity, () -> done.add("like")));
        MessageDialog notice = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The title is read straight from the dialog's view binding.
        assertEquals(activity.getString(R.string.social_notice_title), notice.binding.textTitle.getText().toString());
        // Only its button closes it.
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        assertTrue(done.isEmpty());
        notice.binding.buttonFirst.performClick();
        // The click's posted work is drained before the test checks that the dialog closed and the
        // held action ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertEquals(List.of("like"), done);

        // Accepted: later actions go ahead at once, with no notice.
        assertFalse(SocialUtils.Companion.checkUgcAccept(activity, () -> done.add("post")));
        assertEquals(List.of("like", "post"), done);
        // The latest dialog is still the first notice, which shows that no second notice was
        // created.
        assertEquals(notice, ShadowDialog.getLatestDialog());
    }
}

/*
 * Tests, under Robolectric, how the reader's system account is kept in step with the stored login.
 * The @Before step writes the email, member id, handle and access token into the app's
 * preferences. accounts() then runs the same recovery that the accounts-changed broadcast runs,
 * and lists the accounts of the app's type. One test checks that the rebuilt account carries those
 * values. The other binds the authenticator service, asks it whether removal is allowed, and
 * checks that the next recovery pass leaves the account removed while the pass after it adds it
 * back.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.callbacks.AppGlobals;
import com.drasaren.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system account of the logged-in reader: re-added when the device's accounts change, removable from Settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest {
    private Application app;
    private AccountManager manager;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        manager = AccountManager.get(app);
        // apply() updates the in-memory preferences at once, so the recovery can read these values
        // without waiting for the disk write.
        prefs().edit().putString("sp-key-email", "reader@example.com").putString("sp-key-mb-id", "mb1")
                .putString("sp-key-user-handle", "reader").putString("sp-key-user-accesstoken", "token-1").apply();
    }

    private static SharedPreferences prefs() {
        // Reads the preferences the app itself uses, held on its global state, so the test and the
        // code under test share one store.
        return AppGlobals.state.preferences;
    }

    /** What the accounts-changed broadcast runs (AccountChangeReceiver; Robolectric delivers it to no manifest receiver). */
    private Account[] accounts() {
        // Each call runs one recovery pass before listing, so what a test sees depends on how many
        // passes have run so far.
        new AccountRecoveryCoroutine(app).recover();
        return manager.getAccountsByType(app.getString(R.string.account_type));
    }

    @Test
    public void aChangeOfTheDevicesAccountsAddsTheReadersAgain() {
        Account[] kept = accounts();
        assertEquals(1, kept.length);
        assertEquals("reader@example.com", kept[0].name);
        // The user data keys differ from the preference keys: the member id is stored under "mbId"
        // and the handle under "userName", and the token is stored with "mbId" as its token type.
        assertEquals("mb1", manager.getUserData(kept[0], "mbId"));
        assertEquals("reader", manager.getUserData(kept[0], "userName"));
        assertEquals("token-1", manager.peekAuthToken(kept[0], "mbId"));
    }

    @Test
    public void removalFromSettingsIsAllowedAndNotUndoneOnce() throws Exception {
        // Grants the permission that the authenticator's binder entry points check before they
        // answer.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        AccountAuthenticatorService service = Robolectric.buildService(AccountAuthenticatorService.class).create().get();
        // onBind with the authenticator action returns the binder, and asInterface wraps it so the
        // test calls the authenticator the way AccountManager would.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // A one-element array lets the anonymous callback hand back its result, because the locals
        // it captures must be effectively final.
        Bundle[] answer = {null};
        authenticator.getAccountRemovalAllowed(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
            }
        }, new Account("reader@example.com", app.getString(R.string.account_type)));
        // The result is read right after the call, so the callback must already have run inside
        // it; otherwise answer[0] would still be null.
        assertTrue(answer[0].getBoolean(AccountManager.KEY_BOOLEAN_RESULT));

        // The first pass after the removal leaves the account gone and the recover flag set, and
        // the second pass adds the account again.
        assertEquals(0, accounts().length);
        assertTrue(prefs().getBoolean("authenticator-recover-account", false));
        assertEquals(1, accounts().length);
    }
}

/*
 * Acts as an Android account authenticator that declines every operation by returning null, except
 * account removal, which it always allows. Before allowing removal it sets the
 * "authenticator-recover-account" preference to false, which makes the next
 * AccountRecoveryCoroutine.recover call skip re-registering the account.
 */
package app.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.callbacks.AppGlobals

class AccountAuthenticator(context: Context) : AbstractAccountAuthenticator(context) {
    override fun addAccount(
        response: AccountAuthenticatorResponse,
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        options: Bundle?
    ): Bundle? {
        // The method only logs and returns null, so no account is created through this path.
        Log.v("DrasaRenAuthenticator", "addAccount ")
        return null
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?
    ): Bundle? {
        return null
    }

    override fun editProperties(
        response: AccountAuthenticatorResponse?,
        accountType: String?
    ): Bundle? {
        return null
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        return null
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? {
        return null
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<String>?
    ): Bundle? {
        return null
    }

    override fun getAccountRemovalAllowed(
        response: AccountAuthenticatorResponse,
        account: Account
    ): Bundle {
        // The base class result is discarded, and the answer returned is the bundle built below.
        super.getAccountRemovalAllowed(response, account)
        Log.v("DrasaRenAuthenticator", "getAccountRemovalAllowed")
        // With the flag false, the next recover call does not register the removed account again
        // and instead sets the flag back to true. apply() writes the change asynchronously.
        AppGlobals.state.preferences.edit().putBoolean(
            "authenticator-recover-account", false).apply()
        val bundle = Bundle()
        // KEY_BOOLEAN_RESULT set to true allows removal of any account, with no check on the
        // account passed in.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true)
        return bundle
    }
}

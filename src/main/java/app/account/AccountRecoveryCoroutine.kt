/*
 * Registers the app's account again through AccountRepository when recovery is enabled, a stored
 * email and mb id exist, and no listed account has that email. The recovery flag skips just one
 * run: after AccountAuthenticator clears it on removal, the next recover call registers nothing
 * and only sets the flag back on.
 */
package app.account

import android.content.Context
import android.util.Log
import app.accountmanager.AccountRepository
import app.callbacks.AppGlobals

class AccountRecoveryCoroutine(val context: Context) {

    fun recover() {
        val preferences = AppGlobals.state.preferences
        Log.v("AccountChangeReceiver", "AUTHENTICATOR_RECOVER_ACCOUNT " + preferences.getBoolean(
            "authenticator-recover-account", true))

        // A missing preference reads as true, so recovery is on by default.
        if (preferences.getBoolean(
                "authenticator-recover-account", true)) {
            val email = preferences.getString("sp-key-email", "")!!

            // An empty email or mb id ends the call without registering anything or touching the
            // flag.
            if (email.isNotEmpty()) {
                val mbId = preferences.getString("sp-key-mb-id", "")!!

                if (mbId.isNotEmpty()) {
                    val accountData = AccountRepository.getAccountList(context)
                    Log.v("AccountChangeReceiver", "AccountMangerHelper getAccount $accountData")
                    if (accountData.isNotEmpty()) {
                        for (ad in accountData) {
                            // A listed account whose email matches ends the call, so an existing
                            // account is never registered twice.
                            if (email.equals(ad.email)) {
                                return
                            }
                        }
                    }
                    // An empty user handle is passed on as is.
                    val userHandle = preferences.getString("sp-key-user-handle", "")!!

                    AccountRepository.registerAccount(context, email, mbId, userHandle, AccountListCallback(accountData))
                }
            }
        } else {
            // Recovery was switched off once; switch it back on for the next run.
            preferences.edit().putBoolean("authenticator-recover-account", true).apply()
        }
    }
}

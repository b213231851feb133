package app.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.callbacks.AppGlobals
import com.drasaren.news.R
import com.drasaren.news.sso.mbid.model.AccountData

/**
 * The MB ID accounts in the device's AccountManager, under the app's account type (R.string.account_type, the one
 * AccountAuthenticator serves): an account is named by its e-mail and holds the MB ID, the user handle and the token
 * of the last login, so that a login on one app of the type can be reused by another (cross-app login).
 */
object AccountRepository {
    private const val KEY_MB_ID = "mbId"
    private const val KEY_USER_NAME = "userName"
    private const val TOKEN_TYPE = "mbId"

    /** The accounts on the device, in AccountManager's order. */
    @JvmStatic
    fun getAccountList(context: Context): ArrayList<AccountData> {
        val manager = AccountManager.get(context)
        val accounts = ArrayList<AccountData>()
        for (account in manager.getAccountsByType(context.getString(R.string.account_type))) {
            accounts.add(
                AccountData(
                    account.name,
                    manager.peekAuthToken(account, TOKEN_TYPE) ?: "",
                    AccountData.AccountUserData(
                        manager.getUserData(account, KEY_MB_ID) ?: "",
                        manager.getUserData(account, KEY_USER_NAME) ?: ""
                    )
                )
            )
        }
        return accounts
    }

    /** Reads the accounts and hands them to callback at once, before returning. */
    @JvmStatic
    fun loadAccounts(context: Context, callback: (List<AccountData>) -> Any?) {
        callback(getAccountList(context))
    }

    /**
     * Adds the account of email (or updates it when the device has it) with the MB ID, the handle and the token of
     * the stored login ("sp-key-user-accesstoken"); callback gets whether the account was new.
     */
    @JvmStatic
    fun registerAccount(context: Context, email: String, mbId: String, userHandle: String, callback: (Boolean) -> Unit) {
        val manager = AccountManager.get(context)
        val account = Account(email, context.getString(R.string.account_type))
        val userData = Bundle()
        userData.putString(KEY_MB_ID, mbId)
        userData.putString(KEY_USER_NAME, userHandle)
        val added = manager.addAccountExplicitly(account, null, userData)
        if (!added) {
            manager.setUserData(account, KEY_MB_ID, mbId)
            manager.setUserData(account, KEY_USER_NAME, userHandle)
        }
        manager.setAuthToken(account, TOKEN_TYPE, AppGlobals.state.preferences.getString("sp-key-user-accesstoken", ""))
        callback(added)
    }

    /**
     * After the server has accepted code for email (the login it answered is stored by then): keeps that MB ID account
     * on the device, as registerAccount does.
     */
    @JvmStatic
    fun verifyEmail(activity: Activity, email: String, code: String, handle: String, callback: (Boolean) -> Unit) {
        registerAccount(activity, email, AppGlobals.state.preferences.getString("sp-key-mb-id", "")!!, handle, callback)
    }

    /** Stores the login of an MB ID account (a verified code or a fast login): its e-mail, MB ID and token. */
    @JvmStatic
    fun saveLogin(email: String, mbId: String, accessToken: String) {
        AppGlobals.state.preferences.edit()
            .putString("sp-key-email", email)
            .putString("sp-key-mb-id", mbId)
            .putString("sp-key-user-accesstoken", accessToken)
            .apply()
        val account = AppGlobals.state.appState.accountState
        account.email = email
        account.mbId = mbId
        account.accountId = mbId
        account.loggedIn = mbId.isNotEmpty()
    }
}

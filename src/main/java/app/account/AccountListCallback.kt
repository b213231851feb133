package app.account

import android.util.Log
import com.drasaren.news.sso.mbid.model.AccountData

/** AccountRecoveryCoroutine's callback for registerAccount: logs whether the account was added, next to the accounts the device had. */
class AccountListCallback(private val accounts: List<AccountData>) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        Log.v("AccountChangeReceiver", "AccountMangerHelper registerAccount $added, had $accounts")
    }
}

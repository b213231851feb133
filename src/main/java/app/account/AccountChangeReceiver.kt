package app.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Runs AccountRecoveryCoroutine.recover() whenever the device's accounts change (AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION). */
class AccountChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AccountRecoveryCoroutine(context).recover()
    }
}

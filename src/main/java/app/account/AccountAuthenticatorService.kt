package app.account

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The service through which the system reaches AccountAuthenticator (AndroidManifest.xml, res/xml/authenticator.xml). */
class AccountAuthenticatorService : Service() {
    private lateinit var authenticator: AccountAuthenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = AccountAuthenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder = authenticator.iBinder
}

/*
 * Handles taps on the cross-app login screen, with the mode choosing the action. In mode 0 a tap
 * swaps the login button for a loading view and then sends at most one request. If the chosen
 * account carries an auth token, the account's data is sent directly. Otherwise the typed email
 * and handle are saved and a verification-code request is sent for that email. Any other mode asks
 * the page listener to move to the next onboarding page.
 */
package app.onboarding

import android.util.Log
import android.view.View
import app.callbacks.AppGlobals
import app.news.NewsUtils
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.GetMbVerifyCodeRequest
import com.drasaren.news.ui.onboarding.MbIdCrossAppLoginFragment
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.OnboardingFragment

class SsoLoginClickListener(private val fragment: MbIdCrossAppLoginFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.let {
                // A visible loading view means a login is in progress, so repeated taps are
                // ignored until it is hidden again; a tap that sends nothing hides it at once.
                if (it.binding.verifyProgressBar.visibility != View.VISIBLE) {
                    fragment.binding.verifyProgressBar.visibility = View.VISIBLE
                    fragment.binding.loginButton.visibility = View.GONE
                    // A selected account and a non-empty id are both required before any request
                    // is made.
                    if ((it.accountData !== null) && (it.accountData!!.accountUserData.mbId.isNotEmpty())) {
                        val state = AppGlobals.state
                        // A stored auth token lets the account data go straight out with request
                        // code 103; this listener does not hide the loading view on this path.
                        if ((fragment.accountData !== null) && (fragment.accountData!!.authToken.isNotEmpty())) {
                            Log.v("MbIdCrossAppLogin", "selectAccountData fast pass")
                            ClientProxy.instance(state.application as MbNewsApplication)
                                .sendRequest(103, fragment.accountData!!)
                        } else {
                            // Without a token, a code is requested only when the email field is
                            // showing, and its text is sent as typed with no format check here.
                            if (fragment.binding.emailLayout.visibility == View.VISIBLE) {
                                Log.v("MbIdCrossAppLogin", "selectAccountData fast pass flow 2")
                                val emailText = fragment.binding.emailText.text.toString()
                                // Email and handle are saved, and the email is copied into the
                                // account state, before the request is sent.
                                state.preferences.edit().putString("sp-key-email", emailText)
                                    .apply()
                                state.preferences.edit()
                                    .putString("sp-key-user-handle", fragment.binding.handleInput.text.toString())
                                    .apply()
                                state.appState.accountState.email = emailText
                                ClientProxy.instance(state.application as MbNewsApplication)
                                    .sendRequest(
                                        100,
                                        GetMbVerifyCodeRequest(emailText)
                                    )

                                // The attempt is logged with the page source, the typed email and
                                // the in-app login flag.
                                NewsUtils.logLoginReaction(
                                    it.context,
                                    OnboardingActivity.pageSource,
                                    "input",
                                    emailText,
                                    "send",
                                    MbNewsApplication.isInAppLogin
                                )
                            } else {
                                fragment.binding.verifyProgressBar.visibility = View.GONE
                                fragment.binding.loginButton.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        fragment.binding.verifyProgressBar.visibility = View.GONE
                        fragment.binding.loginButton.visibility = View.VISIBLE
                    }
                }
            }
            else -> (fragment.pageListener as OnboardingFragment.OnboardingPageListener?)?.onNext()
        }

    }
}

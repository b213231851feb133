package app.onboarding

import android.view.View
import app.callbacks.AppGlobals
import app.news.NewsUtils
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.GetMbVerifyCodeRequest
import com.drasaren.news.ui.mbid.MbIdInAppLoginFragment
import com.drasaren.news.ui.onboarding.OnboardingActivity

/**
 * The in-app login page's buttons (MbIdInAppLoginFragment): kind 0 "continue" logs the device's account in, at once
 * with its token (103) or else through a code sent to its e-mail (100); kind 1 "resend" sends that code again. The
 * button shows its progress until the answer's event comes back to the page.
 */
class ClickListener(private val fragment: MbIdInAppLoginFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val accountData = fragment.accountData
        val state = AppGlobals.state
        fragment.binding.contLoading1.visibility = View.VISIBLE
        fragment.binding.contNext1.visibility = View.GONE
        if (kind == 0 && accountData.authToken.isNotEmpty()) {
            NewsUtils.logLoginReaction(fragment.context, OnboardingActivity.pageSource, "input", accountData.email, "login", MbNewsApplication.isInAppLogin)
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(103, accountData)
        } else {
            if (kind == 1) {
                fragment.retry = true
            }
            // The verification page and its request read the address from here.
            state.preferences.edit().putString("sp-key-email", accountData.email).apply()
            state.appState.accountState.email = accountData.email
            NewsUtils.logLoginReaction(fragment.context, OnboardingActivity.pageSource, if (fragment.retry) "retry" else "input", accountData.email, "send", MbNewsApplication.isInAppLogin)
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(100, GetMbVerifyCodeRequest(accountData.email))
        }
    }
}

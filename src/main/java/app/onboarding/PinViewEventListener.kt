package app.onboarding

import android.view.View
import app.accountmanager.AccountRepository
import app.callbacks.AppGlobals
import app.news.NewsUtils
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.ClientProxyListener
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.response.MbIdUserProfile
import com.drasaren.news.protocal.response.MbNewsResponse
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.VerificationCodeFragment
import com.goodiebag.pinview.Pinview

/**
 * The code page's PIN field (VerificationCodeFragment): once every box is filled, the code is sent with the e-mail
 * it was mailed to (101). The login the server answers is stored (AccountRepository.saveLogin) before ClientProxy
 * posts EmailVerifiedEvent, which the page waits for.
 */
class PinViewEventListener(private val fragment: VerificationCodeFragment) : Pinview.PinViewEventListener {
    override fun onDataEntered(pinview: Pinview, fromUser: Boolean) {
        val state = AppGlobals.state
        val account = state.appState.accountState
        account.verificationCode = pinview.value
        fragment.progressBar.visibility = View.VISIBLE
        NewsUtils.logLoginReaction(fragment.context, OnboardingActivity.pageSource, "verification", account.email, "send", MbNewsApplication.isInAppLogin)
        ClientProxy.instance(state.application as MbNewsApplication).sendRequest(101, CodeRequest(account.email, account.verificationCode))
    }

    /** The code check (101): its body, and the listener of its answer. */
    private class CodeRequest(val email: String, val code: String) : MbNewsRequest(), ClientProxyListener {
        override fun getMap(): MutableMap<String, Any> {
            val map = super.getMap()
            map["email"] = email
            map["code"] = code
            return map
        }

        override fun getListener(): ClientProxyListener = this

        override fun onMbNewsResponse(requestType: Int, request: Any?, response: MbNewsResponse?) {
            if (response is MbIdUserProfile && response.isSuccess) {
                AccountRepository.saveLogin(email, response.mbId ?: "", response.accessToken ?: "")
            }
        }
    }
}

/*
 * Drives an onboarding page that looks up an existing account and lets the user log in with it.
 * Each onResume shows a loading state and asks AccountRepository to load accounts. The outcome
 * arrives on the main thread through EventBus as an MbIdLookupResultEvent, which either reveals
 * the account group or skips to the next page. Events reach the fragment only between registration
 * in onStart and unregistration in onStop. Email verification results then either advance one page
 * or open a resend dialog, and a verification success saves the login, posts a
 * LoginSettingUpdateEvent and advances two pages.
 */
package com.drasaren.news.ui.onboarding

import app.events.EmailVerificationResultEvent
import app.events.LoginSettingUpdateEvent
import app.events.MbIdLookupResultEvent
import app.events.VerificationSuccessEvent
import app.news.NewsUtils
import app.onboarding.SsoLoginClickListener
import app.accountmanager.AccountRepository
import app.reward2.ResultCallbacks
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.databinding.FragmentOnboardingSsoMainBinding
import com.drasaren.news.sso.mbid.model.AccountData
import com.drasaren.news.ui.dialogs.fragments.EmailResendDialog
import com.onesignal.OneSignal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * When hideLinks is true, the arrow, link and action images are hidden when the view is created,
 * and the action image stays hidden after a verification result.
 */
class MbIdCrossAppLoginFragment(val hideLinks: Boolean = false): OnboardingFragment() {
    lateinit var binding: FragmentOnboardingSsoMainBinding
    /**
     * Read when email verification fails, to pick the address for the resend dialog. It must be
     * non-null when a VerificationSuccessEvent arrives, because that handler dereferences it with
     * !!.
     */
    var accountData: AccountData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageName = "mbId"
        OneSignal.sendTag("mbLogin","true")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentOnboardingSsoMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MbIdLookupResultEvent) {
        Log.v("MbIdCross","MbIdLookup Result Event ${event.success} ${event.error?.message}")
        // An error or success=false both count as a failed lookup, and the page is skipped through
        // onNext instead of showing an error.
        if (event.error != null || !event.success) {
            pageListener?.onNext()
        } else {
            binding.accountGroup.visibility = View.VISIBLE
            binding.secondaryGroup.visibility = View.INVISIBLE
            binding.loadingGroup.visibility = View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume resets the page to loading and starts a new lookup, so coming back to this
        // fragment repeats it.
        binding.accountGroup.visibility = View.INVISIBLE
        binding.secondaryGroup.visibility = View.INVISIBLE
        binding.loadingGroup.visibility = View.VISIBLE
        // The lookup result is delivered as an MbIdLookupResultEvent
        AccountRepository.loadAccounts(requireContext(), ResultCallbacks(this, 4))
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, so the subscription is in place before loadAccounts is
        // called and its result event can be received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // The close is logged on every stop, including when the app only goes to the background.
        NewsUtils.logLoginClose(
            context,
            OnboardingActivity.pageSource,
            "input",
            MbNewsApplication.isInAppLogin
        )
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hideLinks) {
            binding.arrowImage.visibility = View.GONE
            binding.linkImage.visibility = View.GONE
            binding.actionImage.visibility = View.GONE
        }
        val endArrowDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.t_br_arrow)
        binding.arrowImage.setImageDrawable(endArrowDrawable)

        binding.loginButton.setOnClickListener(SsoLoginClickListener(this, 0))
        binding.otherLoginText.setOnClickListener(SsoLoginClickListener(this, 1))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmailVerificationResultEvent) {
        binding.verifyProgressBar.visibility = View.GONE
        // The action image is shown again only when links are not hidden, so the verification
        // result keeps the hideLinks choice.
        if (!hideLinks) binding.actionImage.visibility = View.VISIBLE
        if (event.success) {
            pageListener?.onAdvance(1)
        } else {
            val accountData = accountData
            // The address is chosen in order: the account email if accountData has a non-empty
            // authToken, else the typed text if the email field is visible, else an empty string.
            // For example, with accountData null and emailLayout VISIBLE, the dialog gets the
            // contents of emailText.
            val email = if (accountData != null && accountData.authToken.isNotEmpty())
                accountData.email
            else if (binding.emailLayout.visibility == View.VISIBLE)
                binding.emailText.text.toString()
            else
                ""
            val dialog = EmailResendDialog(context, email)
            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerificationSuccessEvent) {
        NewsUtils.logLoginShow(
            context,
            OnboardingActivity.pageSource,
            "verificationSuccess",
            accountData!!.email,
            MbNewsApplication.isInAppLogin
        )
        // The login is saved before the settings update event is posted and before the listener
        // advances two pages.
        AccountRepository.saveLogin(accountData!!.email, accountData!!.accountUserData.mbId, accountData!!.authToken)
        EventBus.getDefault().post(LoginSettingUpdateEvent())
        pageListener?.onAdvance(2)
    }
}

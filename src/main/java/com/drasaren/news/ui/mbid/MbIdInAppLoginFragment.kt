/*
 * Runs one onboarding page of the in-app login flow: it waits for an account lookup result and
 * then for email verification results, which all arrive as EventBus events. The view is bound by
 * hand in onCreateView, and onViewCreated wires the continue and resend buttons. The event
 * handlers then switch between the loading and content groups. Events reach the page only between
 * onStart and onStop, where it registers and unregisters itself. Navigation goes through
 * pageListener: a failed lookup skips a page and posts InAppBlockEvent, while a verification
 * success saves the login and moves on.
 */
package com.drasaren.news.ui.mbid

import app.events.EmailVerificationResultEvent
import app.events.InAppBlockEvent
import app.events.MbIdLookupResultEvent
import app.events.VerificationSuccessEvent

import app.reward2.ResultCallbacks

import app.onboarding.ClickListener

import app.accountmanager.AccountRepository

import app.news.NewsUtils

import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings

import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.databinding.FragmentMbidInappLoginBinding
import com.drasaren.news.sso.mbid.model.AccountData
import com.drasaren.news.ui.dialogs.fragments.EmailResendDialog
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.OnboardingFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MbIdInAppLoginFragment : OnboardingFragment() {

    /**
     * Built in onCreateView from the views it finds; onViewCreated and every event handler read
     * it, so none of them may run before the view exists.
     */
    lateinit var binding: FragmentMbidInappLoginBinding
    /**
     * Set from the device's account when onResume loads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountData: AccountData
    /** Whether an account on the device has set accountData. */
    val hasAccountData: Boolean get() = ::accountData.isInitialized
    /**
     * When true, the login-show log in onResume reports "retry" instead of "input"; the close log
     * in onStop reports "input" either way.
     */
    var retry = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the start event so that both this event and the end event in onDestroy log
        // the page name.
        pageName = "mbId"

        NewsUtils.logAnalyticsEvent(context, "onboarding", ArrayMap<String, Any?>().apply {
            put("type", "start")
            put("page", pageName)
            put("from", OnboardingActivity.pageSource)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mbid_inapp_login, container, false)
        // Each required child is looked up in turn; the first missing one is reported by its resource name
        var missingId = R.id.mbid_loading_group
        // run is inline, so returning binding.root leaves onCreateView directly, while each
        // return@run only leaves the block and falls through to the throw with missingId naming
        // the first view not found. For example, if the email text is absent, missingId still
        // holds R.id.mbid_email_text, and the message names that resource.
        run {
            val loadingView = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.mbid_content_group
            val contentView = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.mbid_title_text
            // A lookup whose result is dropped only checks that the view exists; the binding keeps
            // no reference to it.
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.mbid_email_text
            val emailText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.mbid_loading_text
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.mbid_continue_arrow
            val contNext1 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.mbid_continue_button
            val btnContinue = ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@run
            missingId = R.id.mbid_continue_text
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.mbid_continue_progress
            val contLoading1 = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run
            missingId = R.id.mbid_logo_image
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.mbid_name_text
            val nameText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.mbid_avatar_image
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.mbid_notice_text
            val noticeText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.mbid_resend_button
            val btResend = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.mbid_loading_progress
            ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run
            missingId = R.id.mbid_account_layout
            val accountLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.mbid_account_divider
            val accountDivider = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            // The root must be a ConstraintLayout or the cast throws; the other eleven arguments
            // are the views found above.
            binding = FragmentMbidInappLoginBinding(
                view as ConstraintLayout,
                loadingView, contentView, emailText, contNext1, btnContinue,
                contLoading1, nameText, noticeText, btResend, accountLayout,
                accountDivider
            )
            return binding.root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        NewsUtils.logAnalyticsEvent(context, "onboarding", ArrayMap<String, Any?>().apply {
            put("type", "end")
            put("page", pageName)
            put("from", OnboardingActivity.pageSource)
        })
    }

    /**
     * Delivered on the main thread. The content is shown only when there is no error and success
     * is set; any other result, including success with an error attached, asks the listener to
     * skip one page and posts InAppBlockEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MbIdLookupResultEvent) {
        with(event) {
            val message = error?.message
            Log.v("MbIdInApp", "MbIdLookup Result Event $success $message")

            if (error == null && success) {
                binding.loadingView.visibility = View.GONE
                binding.contentView.visibility = View.VISIBLE
            } else {
                pageListener?.onAdvance(1)
                EventBus.getDefault().post(InAppBlockEvent())
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to this page loads the accounts again.
        AccountRepository.loadAccounts(requireContext(), ResultCallbacks(this, 2))

        // Uses the same account email that the resend dialog and verification-success log use;
        // without an account the lookup has already moved the page on.
        if (hasAccountData) NewsUtils.logLoginShow(context, OnboardingActivity.pageSource, if (retry) "retry" else "input", accountData.email, MbNewsApplication.isInAppLogin)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        NewsUtils.logLoginClose(requireContext(), OnboardingActivity.pageSource, "input", MbNewsApplication.isInAppLogin)
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is already set here because onCreateView runs before onViewCreated.
        binding.btnContinue.setOnClickListener(ClickListener(this, 0))

        binding.btResend.setOnClickListener(ClickListener(this, 1))
    }

    /**
     * Whatever the result, the continue spinner is hidden and the arrow is shown again. On
     * failure, the resend dialog reads accountData.email, which throws if accountData was never
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmailVerificationResultEvent) {
        Log.v("MbIdInApp", "Subscribe onEvent ")

        with(binding) {
            contLoading1.visibility = View.GONE
            contNext1.visibility = View.VISIBLE
            if (event.success) {
                pageListener?.onNext()
            } else {
                EmailResendDialog(context, accountData.email).show()
            }
        }
    }

    /**
     * Logs the success and saves the account's email, mbId and auth token before moving on;
     * accountData must be set before this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerificationSuccessEvent) {
        NewsUtils.logLoginShow(context, OnboardingActivity.pageSource, "verificationSuccess", accountData.email, MbNewsApplication.isInAppLogin)
        AccountRepository.saveLogin(accountData.email, accountData.accountUserData.mbId, accountData.authToken)
        pageListener?.onNext()
    }
}

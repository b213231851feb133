/*
 * Hosts a sequence of onboarding page fragments in a bottom sheet and moves between them as the
 * pages report navigation through onNext, onBack and onAdvance. The list of pages is built once in
 * onViewCreated. When local accounts exist and cross-app login is not skipped, it is a cross-app
 * login page followed by email and verification-code pages; otherwise it is just the email and
 * verification-code pages. The current index is saved to preferences on every move, so a reopened
 * dialog resumes on the same page. The last onNext marks onboarding finished and requests the user
 * profile. onDismiss resets the saved index, hands any stored access token to onTokenReady, and
 * posts a visibility event.
 */
package com.drasaren.news.ui.onboarding

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.dialogs.UserInfoVerifyDialog
import com.drasaren.news.viewmodal.CommentViewModal
import app.accountmanager.AccountRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.callbacks.AppGlobals
import app.comment.FunctionObserver
import app.events.BottomSheetVisibilityEvent
import app.events.LoginSettingUpdateEvent
import app.onboarding.OnboardingResultCallback
import app.text.StringFormatter
import listeners.DialogShowListener
import app.news.NewsUtils
import org.greenrobot.eventbus.EventBus

/**
 * skipCrossAppLogin forces the email-first page list even when accounts exist. onTokenReady is
 * only called from onDismiss.
 */
class OnboardingBottomSheetDialog(
    val skipCrossAppLogin: Boolean = false,
    val onTokenReady: ((String) -> Unit)? = null // ← 接收外部回呼
) : BottomSheetDialogFragment(), OnboardingFragment.OnboardingPageListener {

    /**
     * The ViewModel is scoped to this fragment and created on the first .value, which happens in
     * onViewCreated.
     */
    val viewModel = lazy {
        ViewModelProvider(this).get(CommentViewModal::class.java)
    }

    /**
     * Index into pages. Every change is written to "sp-key-onboarding-page-index" before the page
     * is shown.
     */
    var pageIndex = 0
    var newsId = ""

    /**
     * A non-empty newsId makes the final onNext post LoginSettingUpdateEvent and flash the
     * verify dialog.
     */
    constructor(newsId: String) : this() {
        this.newsId = newsId
    }

    /**
     * Filled only while empty, so a recreated view reuses the same fragment instances.
     */
    val pages = ArrayList<OnboardingFragment>()

    override fun onNext() {
        // This is the finishing branch. For example, with 2 pages it runs only at index 1.
        if (pageIndex == pages.size - 1) {
            val map = ArrayMap<String, Any?>()
            map["from"] = OnboardingActivity.pageSource
            map["type"] = "end"
            map["page"] = "onboardingdialog"
            NewsUtils.logAnalyticsEvent(context, "onboarding", map)
            // Finished is recorded both in memory and in preferences. Removing the saved index
            // makes the next getInt fall back to 0.
            AppGlobals.state.appState.onboardingFinished = true
            AppGlobals.state.preferences.edit()
                .putBoolean("sp-key-onboarding_finished", true)
                .remove("sp-key-onboarding-page-index")
                .apply()
            Log.d(
                "dev_de", "onNext:$newsId"
            )
            val email = AppGlobals.state.preferences
                .getString("sp-key-email", "").toString()
            val mbId = AppGlobals.state.preferences
                .getString("sp-key-mb-id", "").toString()
            // 拿 user info
            val request = SocialCommentRequest(
                SocialCommentRequest.GET_MBID_USER_PROFILE,
                email,
                mbId,
                this
            )
            ClientProxy.instance(AppGlobals.state.application as MbNewsApplication)
                .sendRequest(MbNewsRequest.GET_MBID_USER_PROFILE, request)

            // Only when the dialog was opened with a newsId; the verify dialog closes itself
            // after 1000 ms.
            if (newsId != "") {
                EventBus.getDefault().post(LoginSettingUpdateEvent())
                val dialog = context?.let { UserInfoVerifyDialog(it) }
                dialog?.show()
                Handler(Looper.getMainLooper()).postDelayed({ dialog?.dismiss() }, 1000)
            }
        } else {
            // The index is pre-incremented, so the new value is both saved and shown; from 0 it
            // writes 1 and shows page 1. It cannot pass the end, because this branch only runs
            // below the last index.
            AppGlobals.state.preferences.edit()
                .putInt("sp-key-onboarding-page-index", ++pageIndex)
                .apply()
            showPage(pageIndex)
        }
    }

    override fun onBack() {
        // Does nothing on the first page, so the index never goes negative.
        if (pageIndex > 0) {
            AppGlobals.state.preferences.edit()
                .putInt("sp-key-onboarding-page-index", --pageIndex)
                .apply()
            showPage(pageIndex)
        }
    }

    /**
     * Skip 0 is a plain onNext. Other values set pageIndex and then call onNext, which adds one
     * more step unless it lands on the last page. On other pages, from 0 with skip 1 in a 4-page
     * list, 0+1 < 3, so pageIndex becomes 1 and onNext shows page 2. In a 3-page list, 0+1 < 2, so
     * pageIndex becomes 1 and onNext shows page 2 (the last). In a 2-page list, 0+1 >= 1, so it
     * jumps straight to the finishing branch.
     */
    override fun onAdvance(skip: Int) {
        if (skip == 0) {
            onNext()
            return
        }
        // On the cross-app login page, skip 2 closes the dialog. Any other skip takes the generic
        // path; with skip 1 from index 0, pageIndex becomes 1 and onNext shows index 2, the
        // verification-code page.
        if (pages[pageIndex] is MbIdCrossAppLoginFragment) {
            if (skip == 2) {
                dismiss()
                return
            }
        } else if (pageIndex + skip >= pages.size - 1) {
            pageIndex = pages.size - 1
            onNext()
            return
        }
        pageIndex += skip
        onNext()
    }

    /**
     * replace keeps only one page attached at a time. commitAllowingStateLoss lets the swap go
     * through even after the state has been saved.
     */
    fun showPage(page: Int) {
        childFragmentManager.beginTransaction()
            ?.replace(R.id.content_container, pages[page])
            ?.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_MbNews_Dialog)
        // Set true here and false in onDismiss, so it covers the fragment's whole open period.
        isShowing = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        FirebaseCrashlytics.getInstance().log("Page:OnboardingBottomSheetDialog")

        // Pairs with the true event posted in onDismiss.
        EventBus.getDefault().post(BottomSheetVisibilityEvent(false))

        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(dialog, 1))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.onboarding_bottom_sheet_dialog_layout,
            container,
            false
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every page receives onPageEnter on close, mirroring the onPageLeave each one receives
        // during setup.
        for (page in pages) {
            page.onPageEnter()
        }
        // The isEmpty guard avoids indexing an empty list if the dialog closes before
        // onViewCreated. Closing on the verification-code page keeps the saved index, so code
        // entry resumes there.
        if (!pages.isEmpty() && pages[pageIndex] !is VerificationCodeFragment) {
            AppGlobals.state.preferences.edit()
                .putInt("sp-key-onboarding-page-index", 0)
                .apply()
        }
        isShowing = false
        val accessToken = AppGlobals.state.preferences
            .getString("sp-key-user-accesstoken", "")
        Log.d(
            "dev_de",
            "[OnboardingBottomSheetDialog]onDismiss:${!accessToken.isNullOrEmpty()}"
        )

        // 回呼目前的 token
        if (onTokenReady != null && !accessToken.isNullOrEmpty()) {
            // Only runs when a caller supplied the callback and a non-empty token is stored.
            onTokenReady.invoke(accessToken)
        }

        EventBus.getDefault().post(BottomSheetVisibilityEvent(true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup the pages
        val sheetDialog = dialog!!
        val parent = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        // ------------------------------------------------------------
        // 這裡就是配合使用 MBID 第三方登入的邏輯
        if (pages.isEmpty()) {
            // 拿本機帳號
            val accountList =
                AccountRepository.getAccountList(requireContext())
            // 如果有帳號則優先登入
            Log.d(
                "dev_com",
                "[OnboardingBottomSheetDialog]accountList:$accountList,$skipCrossAppLogin"
            )
            // Sets MbNewsApplication.isCrossAppLoginShown and builds the three-page list with the
            // login page at index 0, where onAdvance treats skip 2 as a close.
            if (accountList.isNotEmpty() && !skipCrossAppLogin) {
                MbNewsApplication.isCrossAppLoginShown = true
                pages.add(
                    MbIdCrossAppLoginFragment(true)
                )
                pages.add(EmailFragment().apply {
                    useAltLayout = false
                    isFirstPage = false
                })
                pages.add(VerificationCodeFragment())
            } else {
                pages.add(
                    EmailFragment().apply {
                        useAltLayout = false
                        isFirstPage = true
                    }
                )
                pages.add(VerificationCodeFragment())
            }
            // ------------------------------------------------------------
        }

        // dialog always fully expanded
        val behavior = BottomSheetBehavior.from(parent!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Every page gets this dialog as its listener and an onPageLeave before any of them is
        // shown.
        for (page in pages) {
            page.pageListener = this
            page.onPageLeave()
        }
        StringFormatter.getItem(pages, 1).showTitle = true
        // A stale saved index beyond the list falls back to 0. For example, a saved 2 from the
        // three-page list is too large once only two pages are built.
        pageIndex = AppGlobals.state.preferences
            .getInt("sp-key-onboarding-page-index", 0)
        if (pageIndex > pages.size - 1) {
            pageIndex = 0
        }
        showPage(pageIndex)
        val map = ArrayMap<String, Any?>()
        map["type"] = "start"
        map["page"] = "onboardingdialog"
        NewsUtils.logAnalyticsEvent(context, "onboarding", map)
        // Dismisses only on a successful Result holding true. A failure or false leaves the dialog
        // open.
        viewModel.value.resultLiveData.observe(
            this,
            Observer { isDone: Result<Boolean> ->
                if (isDone.getOrNull() == true) {
                    dismiss()
                }
            }
        )
        // The profile asked for at the end (811): stored, then MainActivity or the comments open.
        viewModel.value.userProfileResult.observe(this, FunctionObserver(OnboardingResultCallback(this, 0), 2))
    }

    /**
     * JVM static flag shared by every instance, so other code can check whether a sheet is open.
     */
    companion object {
        @JvmField
        var isShowing = false
    }
}

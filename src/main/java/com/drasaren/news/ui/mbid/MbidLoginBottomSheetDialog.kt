/*
 * Hosts the in-app login pages in a fully expanded bottom sheet and steps through them as their
 * page listener. On the first view creation it picks the pages from the first stored account: a
 * login page plus a verification-code page when that account has no auth token, otherwise the
 * login page alone. onNext, onBack and onAdvance move currentIndex and swap the page into the
 * content container. Finishing the last page marks the flow completed, logs its end, requests the
 * user profile, posts LoginSettingUpdateEvent and dismisses the dialog.
 */
package com.drasaren.news.ui.mbid

import app.events.LoginSettingUpdateEvent

import app.text.StringFormatter

import listeners.DialogShowListener

import app.accountmanager.AccountRepository

import app.callbacks.AppGlobals

import app.news.NewsUtils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.onboarding.MbIdCrossAppLoginFragment
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.OnboardingFragment
import com.drasaren.news.ui.onboarding.VerificationCodeFragment

import org.greenrobot.eventbus.EventBus

class MbidLoginBottomSheetDialog : BottomSheetDialogFragment(), OnboardingFragment.OnboardingPageListener {
    var dismissed = false
    /**
     * Set true only by onNext's finishing branches, so a dismissed dialog with completed still
     * false was closed before its last page finished.
     */
    var completed = false
    /**
     * Filled once and kept, along with currentIndex, across view recreation, so a rebuilt view
     * shows the same page again.
     */
    val fragments: ArrayList<OnboardingFragment> = ArrayList()
    var currentIndex = 0

    override fun onNext() {
        // A lone MbIdCrossAppLoginFragment page finishes without the end log or the profile
        // request; any other list finishes only when currentIndex is already on the last page.
        if (fragments.size == 1 && currentIndex == fragments.size - 1 && fragments[0] is MbIdCrossAppLoginFragment) {
            completed = true
            EventBus.getDefault().post(LoginSettingUpdateEvent())
            dismiss()
        } else {
            if (currentIndex == fragments.size - 1) {
                completed = true
        
                NewsUtils.logAnalyticsEvent(context, "onboarding", ArrayMap<String, Any?>().apply {
                    put("type", "end")
                    put("page", "in_app_block")
                })
                with(AppGlobals.state) {
                    // Reads the stored email and mb id, falling back to empty strings, and sends
                    // the profile request with this dialog passed along.
                    val email = java.lang.String.valueOf(preferences.getString("sp-key-email", ""))
                    val mbid = java.lang.String.valueOf(preferences.getString("sp-key-mb-id", ""))
                    val request = SocialCommentRequest(SocialCommentRequest.GET_MBID_USER_PROFILE, email, mbid, this@MbidLoginBottomSheetDialog)
                    ClientProxy.instance(application as MbNewsApplication).sendRequest(MbNewsRequest.GET_MBID_USER_PROFILE, request)
                }
                EventBus.getDefault().post(LoginSettingUpdateEvent())
                dialog?.dismiss()
            } else {
                showFragment(++currentIndex)
            }
        }
    }

    override fun onBack() {
        // On the first page a back request does nothing.
        if (currentIndex > 0) {
            currentIndex--
            showFragment(currentIndex)
        }
    }

    /**
     * A nonzero step moves currentIndex, and onNext then moves one page further or finishes. With
     * two pages at index 0, steps 1 sets the index to 1, so onNext completes the flow. A step past
     * the end is clamped to the last index, so it completes too.
     */
    override fun onAdvance(steps: Int) {
        when (steps) {
            0 -> onNext()
            else -> {
                val newIndex = currentIndex + steps
                if (newIndex > fragments.size - 1) {
                    currentIndex = fragments.size - 1
                    onNext()
                } else {
                    currentIndex += steps
                    onNext()
                }
            }
        }
    }

    /**
     * index must lie within fragments; commitAllowingStateLoss lets the swap commit even after
     * state was saved, and such a swap is not restored.
     */
    fun showFragment(index: Int) {
        childFragmentManager.beginTransaction()?.apply {
            setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out
            )
            replace(R.id.contentFragment, fragments[index])
        }?.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_MBid)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dismissed = false
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(
                DialogShowListener(
                    this,
                    0
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_bottom_mbid_login, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissed = true
    }

    override fun onStart() {
        super.onStart()
        // Set again when the dialog comes back from the background; onViewCreated sets it first.
        MbNewsApplication.isInAppLogin = true
    }

    override fun onStop() {
        super.onStop()
        // Clears the flag that onViewCreated and onStart set, so in-app login reads as active only
        // while this dialog is started.
        MbNewsApplication.isInAppLogin = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both dialog and its design_bottom_sheet view must exist here, or the !! operators throw.
        val frameLayout = dialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

        // The pages log pageSource, so it is set before any page is shown.
        OnboardingActivity.pageSource = "in_app_block"

        MbNewsApplication.isInAppLogin = true

        // Read right after the flag is set, so compactView is true at this point.
        val compactView = MbNewsApplication.isInAppLogin

        if (fragments.isEmpty()) {
            // Needs at least one stored account, because index 0 is read without a check.
            val accountData = AccountRepository.getAccountList(requireContext())[0]

            if (accountData.authToken.isEmpty()) {
                fragments.add(MbIdInAppLoginFragment())
                fragments.add(VerificationCodeFragment().apply {
                    useCompactLayout = compactView
                })
            } else {
                fragments.add(MbIdInAppLoginFragment())
            }
        }

        BottomSheetBehavior.from(frameLayout!!).apply {
            this.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Done on every view creation so that each page routes its navigation calls to this
        // dialog.
        fragments.forEach {
            it.pageListener = this
        }

        StringFormatter.getItem(fragments, 1).showTitle = true

        showFragment(currentIndex)

        NewsUtils.logAnalyticsEvent(context, "onboarding", ArrayMap<String, Any?>().apply {
            put("type", "start")
            put("page", "in_app_block")
        })
    }
}

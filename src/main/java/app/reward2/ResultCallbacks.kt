/*
 * Delivers one asynchronous result to a screen or to the reward state, picking a branch by kind
 * and casting obj and target to the types that branch needs. A reward response is posted through
 * GameCenterRewardManager.postRewardState and, on success, logged to analytics. An account list
 * fills a login screen's views, then either sends MBID_USER_LOOKUP through ClientProxy or posts a
 * failed MbIdLookupResultEvent on EventBus. A boolean result resets the web dialog's comment
 * toolbar or goes to the notification permission fragment.
 */
package app.reward2

import app.callbacks.AppGlobals
import app.events.MbIdLookupResultEvent
import app.news.NewsUtils
import app.ui.WebDialogToolbarListener
import android.util.ArrayMap
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.response.GameCenterRecordResponse
import com.drasaren.news.sso.mbid.model.AccountData
import com.drasaren.news.ui.mbid.MbIdInAppLoginFragment
import com.drasaren.news.ui.onboarding.EmailFragment
import com.drasaren.news.ui.onboarding.MbIdCrossAppLoginFragment
import com.drasaren.news.ui.onboarding.NotificationPermissionFragment
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentToolbar
import org.greenrobot.eventbus.EventBus

/**
 * Behaviour is chosen by kind: 0 comment reward response, 1 user-info result in the web
 * dialog, 2 in-app login accounts, 3 email prefill, 4 cross-app login accounts, anything else a
 * notification permission result. target is cast to what each branch needs.
 */
class ResultCallbacks(val target: Any, val kind: Int) : Function1<Any, Unit?> {
    /**
     * The casts are the only check on obj and target: an obj or target of another type than its
     * branch expects fails with ClassCastException.
     */
    override fun invoke(obj: Any): Unit? {
        val state = AppGlobals.state
        when (kind) {
            0 -> {
                val gameCenterRecordResponse = obj as GameCenterRecordResponse

                Log.v("sam_debug", "GameCenterRewardManager getCommentReward ")
                Log.v("sam_debug", "GameCenterRewardManager ${state.appState.gameCenterState.summary}")
                // Only a status equal to successStatus reads gems, and result is force-unwrapped
                // there, so a successful response must carry a non-null result.
                if (gameCenterRecordResponse.status == GameCenterRewardManager.successStatus) {
                    val success = gameCenterRecordResponse.status == GameCenterRewardManager.successStatus
                    val gems = gameCenterRecordResponse.result!!.gems
                    // postRewardState posts the new state through a main-looper Handler, so it
                    // takes effect on a later main-thread pass, not during this call.
                    GameCenterRewardManager.postRewardState(
                        GameCenterRewardState.SocialRewardResult(
                            success, 41, gems,
                            5000L
                        )
                    )
                    val logGameCenterUserName = state.appState.gameCenterState.username
                    // mbId is cast to String, so a null mbId throws here, after the reward state
                    // has already been posted.
                    val logMbid = state.appState.accountState.mbId as String
                    // target is the news id String in this branch.
                    val newsID = target as String
                    Log.v(
                        "Analytic",
                        "logRewardComment $logGameCenterUserName $newsID $logMbid"
                    )
                    // An empty mbid is logged as the text "null", so the event always has an mbid
                    // entry: mbId "" gives mbid = "null", while "abc" stays "abc".
                    val mbid = if (logMbid.isEmpty()) "null" else logMbid
                    val params = ArrayMap<String, String>()
                    params["gcUsername"] = logGameCenterUserName
                    params["newsId"] = newsID
                    params["mbid"] = mbid
                    NewsUtils.logAnalyticsEvent(
                        null, "gameRewardComment", params
                    )
                } else {
                    // Any other status gives success false and gems 0 with the same 41 and 5000L,
                    // so the UI still gets a result, but nothing is logged to analytics.
                    val success = gameCenterRecordResponse.status == GameCenterRewardManager.successStatus
                    GameCenterRewardManager.postRewardState(GameCenterRewardState.SocialRewardResult(success, 41, 0, 5000L))
                }
                return Unit
            }
            1 -> {
                val saved = obj as Boolean
                val webDialogFragment = (target as WebDialogToolbarListener).fragment
                // The toolbar is reset in both outcomes, before saved is checked.
                webDialogFragment.commentToolbar.reset()
                if (saved) {
                    Log.d("kim_de", "[WebDialogFragment]UserInfoSettingFragment callback:$saved")
                    CommentToolbar.userLoggedIn = true
                    val newsId = webDialogFragment.newsId
                    webDialogFragment.commentToolbar.getCommentCount()
                    // The dialog's context must be a FragmentActivity, because the comment sheet
                    // is shown through its supportFragmentManager under the tag "CommentFragment".
                    CommentFragment(newsId).show((webDialogFragment.context as FragmentActivity).supportFragmentManager, "CommentFragment")
                } else {
                    webDialogFragment.commentToolbar.clearFocus()
                }
                // This branch returns null, while every other branch returns Unit.
                return null
            }
            2 -> {
                val accounts = obj as List<AccountData>
                val mbidInappLoginFragment = target as MbIdInAppLoginFragment
                // Loading is hidden and content shown before the list is checked, so the page
                // leaves its loading state even when the list is empty.
                mbidInappLoginFragment.binding.loadingView.visibility = View.GONE
                mbidInappLoginFragment.binding.contentView.visibility = View.VISIBLE
                // Only the first account is stored and shown; any further accounts are ignored.
                if (accounts.isNotEmpty()) {
                    mbidInappLoginFragment.accountData = accounts[0]
                    mbidInappLoginFragment.binding.emailText.text = accounts[0].email
                    mbidInappLoginFragment.binding.nameText.text = "@${accounts[0].accountUserData.userName}"
                    mbidInappLoginFragment.binding.accountLayout.visibility = View.VISIBLE
                    mbidInappLoginFragment.binding.noticeText.text =
                        mbidInappLoginFragment.resources.getString(
                            R.string.check_password_to_login_with_current_account,
                            accounts[0].email
                        )
                }
                // Request 104 is sent even when no account was found, with the account found
                // before. With none found at all, the page goes on as after a failed lookup.
                if (!mbidInappLoginFragment.hasAccountData) {
                    EventBus.getDefault().post(MbIdLookupResultEvent(false, null))
                    return Unit
                }
                ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
                    MbNewsRequest.MBID_USER_LOOKUP,
                    mbidInappLoginFragment.accountData
                )
                return Unit
            }
            3 -> {
                val accounts = obj as List<AccountData>
                val emailFragment = target as EmailFragment
                emailFragment.progressBar.visibility = View.GONE
                // Each account overwrites the email field in turn, so the last one in the list
                // wins; an empty list leaves the field as it was, with only the progress bar
                // hidden.
                for (accountData in accounts) {
                    Log.v(
                        "EmailFragment", "AccountMangerHelper checkResult " + accountData.email + "\n" + accountData.accountUserData
                    )
                    emailFragment.emailInput.setText(accountData.email)
                }
                return Unit
            }
            4 -> {
                val accounts = obj as List<AccountData>
                val mbIdCrossAppLoginFragment = target as MbIdCrossAppLoginFragment
                val binding = mbIdCrossAppLoginFragment.binding

                // The progress bar is hidden whatever the list holds, before any account is
                // checked.
                binding.progressBar.visibility = View.GONE
                if (accounts.isNotEmpty()) {
                    mbIdCrossAppLoginFragment.accountData = accounts[0]
                    binding.emailText.text = accounts[0].email
                    binding.nameText.text = "@${accounts[0].accountUserData.userName}"
                    binding.accountLayout.visibility = View.VISIBLE
                    binding.noticeText.text =
                        mbIdCrossAppLoginFragment.resources.getString(
                            R.string.check_password_to_login_with_current_account,
                            accounts[0].email
                        )
                }
                // As in branch 2, the request and the login log use the account found before
                // when accounts is empty, and with none at all the page goes on as after a failed
                // lookup, to the input form.
                val accountData = mbIdCrossAppLoginFragment.accountData ?: run {
                    EventBus.getDefault().post(MbIdLookupResultEvent(false, null))
                    return Unit
                }
                ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
                    MbNewsRequest.MBID_USER_LOOKUP,
                    accountData
                )
                // The login page display is logged only when a lookup is sent, with
                // OnboardingActivity.pageSource and the step name "input".
                NewsUtils.logLoginShow(
                    mbIdCrossAppLoginFragment.context, OnboardingActivity.pageSource, "input",
                    accountData.email, MbNewsApplication.isInAppLogin
                )
                return Unit
            }
            else -> {
                // Any kind outside 0 to 4 reaches this branch, so target must then be a
                // NotificationPermissionFragment and obj a Boolean.
                val granted = obj as Boolean
                (target as NotificationPermissionFragment).onPermissionResult(granted)
                return Unit
            }
        }
    }
}

/*
 * Runs one small UI, storage or messaging action chosen by kind against target, and each branch
 * casts target to the type it needs. A mismatched kind and target fails with a ClassCastException
 * inside run, so whoever builds the runnable must pass the matching object. Several branches touch
 * shared state: GameCenterRewardManager.state, AppGlobals preferences, the stored push history,
 * and a DispatchQueue written under its queue lock. Branch 15 posts more work to the main looper,
 * and branch 2 hands a task to an executor without waiting for it.
 */
package app.reward2

import app.callbacks.AppGlobals
import app.callbacks.TaskRunnable

import work.WorkController
import tasks.SwitchingTask
import storage.DispatchQueue

import app.ui.GameCenterRewardObserver
import app.ui.WebDialogCallback
import app.ui.WebDialogToolbarListener

import app.news.NewsSourceConstants
import app.news.NewsUtils
import app.news.PushNotifications
import app.reward.RewardStateEvent
import app.webbridge.JsBridgeWebView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.EventBus

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentActivity

import com.applovin.exoplayer2.m.a.i
import com.google.firebase.messaging.z_2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.classes.Push
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.dialogs.ReportMainDialog
import com.drasaren.news.ui.dialogs.fragments.PushCenterDialogFragment
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import com.drasaren.news.ui.main.magazine.MagazineFragment
import com.drasaren.news.ui.onboarding.EmailFragment
import com.drasaren.news.ui.onboarding.IntroFragment
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog
import com.drasaren.news.ui.onboarding.ZipCodeFragment
import com.drasaren.news.ui.social.UserInfoSettingFragment
import com.drasaren.news.ui.vector.CommentAdapter
import com.onesignal.OneSignal

import java.util.ArrayList

/**
 * kind is fixed at construction, so each instance does the same action every time it runs. Any
 * kind outside 0 to 21 takes the final else branch.
 */
class SwitchingRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // target must be a non-null GameCenterRewardState; a null fails the cast.
                val rewardState = target as GameCenterRewardState
                // The event is posted before the static state is set. A subscriber reading
                // GameCenterRewardManager.state during delivery may still see the old value.
                EventBus.getDefault().post(RewardStateEvent(rewardState))
                GameCenterRewardManager.state = rewardState
                Log.v("robin_debug", "GameCenterRewardManager notify")
            }

            1 -> {
                val fragment = target as MagazineFragment
                fragment.badgeDrawable.setVisible(false)
            }

            2 -> {
                val controller = target as WorkController
                // Wraps the same controller in a SwitchingTask of kind 4 and runs it on the
                // controller's own executor. The work leaves this thread and is not awaited.
                val task = SwitchingTask(controller, 4)
                controller.executor.execute(task)
            }

            3 -> {
                (target as ReportMainDialog).dismiss()
            }

            4 -> {
                val dialogFragment = target as PushCenterDialogFragment

                // With no adapter, nothing is cleared. Saving right after clearing means
                // savePushes sees the empty list.
                if (dialogFragment.adapter != null) {
                    dialogFragment.adapter!!.pushes.clear()
                    dialogFragment.adapter!!.savePushes()
                }
            }

            5 -> {
                val fragment = target as WebDialogFragment
                // WebDialogCallback is a raw Function1 (Java); the sheet hands it the login token.
                @Suppress("UNCHECKED_CAST")
                val bottomSheet = OnboardingBottomSheetDialog(false, WebDialogCallback(fragment, 1) as (String) -> Unit)
                val fragmentManager =
                    (fragment.getContext() as FragmentActivity).supportFragmentManager
                bottomSheet.show(fragmentManager, "OnboardingBottomSheetDialog")
            }

            6 -> {
                val observer = target as GameCenterRewardObserver
                Log.v("robin_debug", "WebDialogFragment postDelayed reward finish ")
                val fragment = observer.fragment
                // Finished is posted before the toast is hidden, so the state change is already
                // requested if the view access fails.
                GameCenterRewardManager.postRewardState(GameCenterRewardState.Finished)
                fragment.toastView.setVisibility(View.GONE)
            }

            7 -> {
                val dialogToolbarListener = target as WebDialogToolbarListener
                val dialogFragment = dialogToolbarListener.fragment
                var traceParams = dialogFragment.traceParams
                val state = AppGlobals.state
                val sharedPreferences = state.preferences
                // traceParams is read from the fragment and written in place, so these keys land
                // in the fragment's own map. handle and mbid default to "" when nothing is stored.
                traceParams["handle"] = sharedPreferences.getString(
                    "sp-key-user-handle",
                    ""
                )
                traceParams = dialogFragment.traceParams
                traceParams["newsId"] = dialogFragment.newsId
                traceParams["mbid"] = state.preferences.getString("sp-key-mb-id", "")
                // Any current fragment name containing "news", such as "newsDetail", counts as a
                // news comment. All others, including an empty name, are tagged magazine_comment.
                if (MbNewsApplication.currentFragmentName
                        .contains("news")
                ) {
                    traceParams["from"] = "news_comment"
                } else {
                    traceParams["from"] = "magazine_comment"
                }
                // A true likesThread takes the unlike path: count minus 1, not below 0, and
                // request 807. Otherwise it is count plus 1 and request 806. Example: 3.0 shows 2.0
                // (false) or 4.0 (true).
                if (dialogFragment.likesThread == true) {
                    dialogFragment.traceEventName = "cancelLikeNews"
                    // This check keeps the displayed count from going negative: a count of 0.5
                    // shows 0.0, not -0.5.
                    if (dialogFragment.threadVector!!.threadLikeCount >= 1.0) {
                        dialogFragment.commentToolbar.updateLikeCount(
                            dialogFragment.threadVector!!.threadLikeCount - 1.0,
                            false
                        )
                    } else {
                        dialogFragment.commentToolbar.updateLikeCount(
                            0.0,
                            false
                        )
                    }
                    // Like and unlike send an identical SocialCommentRequest, whose target is
                    // "thread:" plus the thread id. Only the request code passed to sendRequest
                    // differs.
                    ClientProxy.instance(state.application as MbNewsApplication)
                        .sendRequest(
                            MbNewsRequest.LIKE_COMMENT_CANCEL,
                            SocialCommentRequest(
                                SocialCommentRequest.LIKE_COMMENT,
                                dialogFragment.newsId,
                                "thread:" + dialogFragment.threadVector!!.threadId,
                                "",
                                "",
                                dialogFragment.ownerFragment
                            )
                        )
                } else {
                    dialogFragment.traceEventName = "likeNews"
                    dialogFragment.commentToolbar.updateLikeCount(
                        dialogFragment.threadVector!!.threadLikeCount + 1.0,
                        true
                    )
                    ClientProxy.instance(state.application as MbNewsApplication)
                        .sendRequest(
                            MbNewsRequest.LIKE_COMMENT,
                            SocialCommentRequest(
                                SocialCommentRequest.LIKE_COMMENT,
                                dialogFragment.newsId,
                                "thread:" + dialogFragment.threadVector!!.threadId,
                                "",
                                "",
                                dialogFragment.ownerFragment
                            )
                        )
                }
            }

            8 -> {
                (target as EmailFragment).emailInput.requestFocus()

                try {
                    val imm = (target as EmailFragment).requireContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput((target as EmailFragment).emailInput, 0)
                } catch (e: Exception) {
                    // Crashlytics gets the layout flags and the parent's class name only when the
                    // fragment has a parent. Otherwise the failure is only printed.
                    if ((target as EmailFragment).parentFragment != null) {
                        FirebaseCrashlytics.getInstance()
                            .log("Email Page from isAppBlock:" + (target as EmailFragment).useAltLayout + "/isFirsPage:" + (target as EmailFragment).isFirstPage + "/Parent:" + (target as EmailFragment).parentFragment!!::class.java.simpleName)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    e.printStackTrace()
                }
            }

            9 -> {
                (target as IntroFragment).viewPager.setCurrentItem(1)
            }

            10 -> {
                (target as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }

            11 -> {
                (target as ZipCodeFragment).binding.zipCodeInput.requestFocus()
                // Focus still moves when the context is null; only the keyboard is skipped.
                if ((target as ZipCodeFragment).context != null) {
                    val imm = (target as ZipCodeFragment).context!!
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput((target as ZipCodeFragment).binding.zipCodeInput, 0)
                }
            }

            12 -> {
                val fragment = target as UserInfoSettingFragment
                // requireContext throws if the fragment is detached, and unlike branch 8, nothing
                // here catches it.
                val imm =
                    fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(fragment.binding.displayNameInput, 0)
            }

            13 -> {
                (target as CommentAdapter).notifyDataSetChanged()
            }

            14 -> {
                val newsPreference = target as JsonObject
                // get returns null for a missing key, so asBoolean throws unless both keys are
                // present.
                val cnn = newsPreference.get("cnn").asBoolean
                val fox = newsPreference.get("fox").asBoolean
                // Only cnn true gives "cnn", only fox true gives "fox", neither gives "none", and
                // both true give "both".
                val result = if (!cnn && fox) {
                    "fox"
                } else if (cnn && !fox) {
                    "cnn"
                } else if (!cnn && !fox) {
                    "none"
                } else {
                    "both"
                }
                OneSignal.sendTag("newsPreference", result)
                Log.v("debug-push", "send tag to OneSignal, newsPreference = $result")
            }

            15 -> {
                val context = target as Context
                val history =
                    PushNotifications.loadPushHistory(context)

                // Walk the stored pushes from the last key back to the first
                val keyList = ArrayList(history.keySet())
                // Starting the iterator at size lets hasPrevious and previous walk the key list
                // from its end.
                val iterator = keyList.listIterator(keyList.size)

                var resentPush: Push? = null

                while (iterator.hasPrevious()) {
                    val pushId = iterator.previous()
                    val storedPush = history.getAsJsonObject(pushId)

                    // Each entry is parsed into a fresh Push for reading, but the stored
                    // JsonObject is what gets edited below.
                    val push = Gson().fromJson(storedPush, Push::class.java)

                    Log.v(
                        "debug-push",
                        "resendPush/push title: " + push.title + ", receive in background: " + push.receiveInBackground
                    )

                    // The walk stops at the first push from the end that was not received in
                    // background. Example: with keys A, B, C where B and C came in background and
                    // A did not, C is resent and cleared, B is cleared, and the loop stops at A.
                    if (!push.receiveInBackground) {
                        break
                    }

                    // This change reaches storage only through savePushHistory below. That runs
                    // only when resentPush is set, which every cleared entry guarantees.
                    storedPush.addProperty("receiveInBackground", false)

                    // Only the first match, the last key, is marked resend. Older background
                    // pushes are cleared without being shown.
                    if (resentPush == null) {
                        push.resend = true
                        resentPush = push
                    }
                }
                if (resentPush != null) {
                    NewsUtils.logAnalyticsEvent(
                        context,
                        "receivePush",
                        resentPush.logParams
                    )
                    Log.v("debug-push", "resendPush/show push title: " + resentPush.title)
                    // Display goes through a TaskRunnable of kind 8 posted to the main looper, so
                    // it runs after this method returns. The history save below happens right
                    // away.
                    Handler(Looper.getMainLooper())
                        .post(
                            TaskRunnable(8, context, resentPush)
                        )
                    PushNotifications.savePushHistory(context, history)
                }
            }

            16 -> {
                // commit writes synchronously, so the flag is stored before the follow-up runnable
                // runs. A null target only stores the flag.
                AppGlobals.state.preferences.edit()
                    .putBoolean(NewsSourceConstants.UGC_ACCEPT_KEY, true).commit()
                (target as Runnable?)?.run()
            }

            17 -> {
                val webView = target as JsBridgeWebView
                try {
                    // Calls the page's countByTrigger function with "openApp". Exceptions are
                    // printed and otherwise ignored.
                    webView.loadUrl(
                        "javascript:" + "countByTrigger(\"" + "openApp" + "\")"
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            18 -> {
                com.applovin.exoplayer2.a.a_2.x(target as com.applovin.exoplayer2.a.a_2)
            }

            19 -> {
                i.a(target as i)
            }

            20 -> {
                com.applovin.exoplayer2.ui.d_2.b(target as com.applovin.exoplayer2.ui.d_2)
            }

            21 -> {
                val dispatchQueue = target as DispatchQueue
                // Holding the queue's lock while iterating stops other code that locks the same
                // queue from changing it mid-write.
                synchronized(dispatchQueue.queue) {
                    val editor = dispatchQueue.prefs.edit()
                    val key = dispatchQueue.key as String
                    val sb = StringBuilder()
                    // Every entry is followed by the delimiter, so the stored string ends with
                    // one. Entries a and b with "," store "a,b,", and an empty queue stores "".
                    for (entry in dispatchQueue.queue) {
                        sb.append(entry)
                        sb.append(dispatchQueue.delimiter as String)
                    }
                    // The commit happens inside the lock, so the stored string matches the queue
                    // as it was while locked.
                    editor.putString(key, sb.toString()).commit()
                }
            }

            else -> {
                // Any kind not listed above, such as 22 or a negative value, lands here and needs
                // a z_2 target.
                val workItem = target as z_2
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + workItem.a.action + " Releasing WakeLock."
                )
                workItem.b.trySetResult(null)
            }
        }
    }
}

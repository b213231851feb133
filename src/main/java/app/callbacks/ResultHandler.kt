/*
 * Routes callbacks from several sources into one invoke, and the routing value fixed at
 * construction decides how the argument is read and what is done with it. onReady and the Boolean
 * invoke both pass their argument on to invoke(Any?), so every entry point shares the same
 * dispatch. Route 0 posts a SwitchingRunnable to the web view's UI thread. Route 1 logs each
 * account. Route 2 turns a game-center record response into a reward state and an analytics event.
 * The remaining routes only cast their argument.
 */
package app.callbacks

import android.app.Activity
import android.util.ArrayMap
import android.util.Log
import android.view.View

import com.flurry.sdk.CommonLibBridge
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.response.GameCenterRecordResponse
import com.drasaren.news.protocal.response.PostCommentResponse
import com.drasaren.news.sso.mbid.model.AccountData

import app.news.NewsUtils
import app.reward2.GameCenterRewardManager
import app.reward2.SwitchingRunnable
import com.flurry.sdk.WebCallbacks
import core.SetupCallback

/**
 * Kind 0 is the common lib's callback (MainActivity.initCommonLib): its page is ready, or has
 * finished its setup.
 */
class ResultHandler(
    @JvmField val routing: Int
) : Function1<Any?, Any?>, WebCallbacks, SetupCallback {
    override fun onReady(activity: Activity) {
        invoke(activity)
    }

    override fun invoke(finished: Boolean) {
        invoke(finished as Any?)
    }

    /**
     * The cast in each branch fixes the argument type that route accepts, and a mismatched
     * argument throws ClassCastException. Route 0 returns null and every other route returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (routing) {
            0 -> {
                Log.d("dev_com", "[MainActivity]initCommonLib callback")
                // The view is touched on the UI thread of its Activity, and nothing happens when
                // CommonLibBridge.webView is null.
                val view: View? = CommonLibBridge.webView
                if (view != null) {
                    (view.context as Activity).runOnUiThread(SwitchingRunnable(view, 17))
                }
                return null
            }
            1 -> {
                Log.v("MbNewsApplication", "AccountMangerHelper getAccount ")
                for (result in p1 as List<AccountData>) {
                    Log.v("MbNewsApplication", "AccountMangerHelper checkResult ${result.email}\n***\n${result.accountUserData}")
                }

                return Unit
            }
            2 -> {
                p1 as GameCenterRecordResponse
                Log.v("dev_debug", "GameCenterRewardManager getLoginReward ")
                // Only a success status puts the result's gem count into the reward state. Because
                // result is asserted non-null here, a success response without a result throws.
                if (p1.status == GameCenterRewardManager.successStatus) {
                    GameCenterRewardManager.postRewardState(
                        GameCenterRewardState.SocialRewardResult(
                            p1.status == GameCenterRewardManager.successStatus, 40, p1.result!!.gems, 5000))
                    val gcUsername = AppGlobals.state.appState.gameCenterState.username
                    val mbid = AppGlobals.state.appState.accountState.mbId
                    Log.v("Analytic", "logRewardLogin $gcUsername $mbid")
                    // An empty mbId is logged as the text "null", so the event always carries a
                    // non-empty mbid; for example mbId "" gives mbid=null.
                    val screenName = mbid.ifEmpty { "null" }
                    NewsUtils.logAnalyticsEvent(null, "gameRewardLogin", ArrayMap<String, String>().apply {
                        put("gcUsername", gcUsername)
                        put("mbid", screenName)
                    })
                } else {
                    // A failed status posts the same kind of reward state, with the success flag
                    // false and a gem count of 0.
                    GameCenterRewardManager.postRewardState(
                        GameCenterRewardState.SocialRewardResult(
                            p1.status == GameCenterRewardManager.successStatus, 40, 0, 5000))
                }
                return Unit
            }
            3 -> {
                val it = p1 as Throwable
                return Unit
            }
            4 -> {
                val it = p1 as Throwable
                return Unit
            }
            5 -> {
                val it = p1 as Throwable
                return Unit
            }
            else -> {
                p1 as PostCommentResponse
                return Unit
            }
        }
    }

}

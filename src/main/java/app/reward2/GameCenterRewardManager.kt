package app.reward2

import app.callbacks.AppGlobals
import app.callbacks.AppState
import app.callbacks.ResultHandler
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.CountDownProgress
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.request.GameCenterGemRequest
import com.drasaren.news.protocal.request.GameCenterRewardEventRequest
import app.callbacks2.SwitchingCallback

/**
 * Process-wide singleton; its state lives as long as the app process.
 */
object GameCenterRewardManager {
    var countDownProgress: CountDownProgress = CountDownProgress(0L, 0)
    val countDownTimer = RewardCountDownTimer(3000L, 100L)

    var state: GameCenterRewardState = GameCenterRewardState.None
    var cachedText: String = ""
    /** The article being read for the reading reward; its URL is also its news id. */
    var currentUrl: String = ""
    /**
     * Compared by exact, case-sensitive equality with the response status.
     */
    const val successStatus: String = "SUCCESS"

    @JvmStatic
    fun requestLoginReward() {
        val state = AppGlobals.state
        Log.v("sam_debug", "GameCenterRewardManager getLoginReward request ${(state.appState as AppState).gameCenterState.loginCount}/${(state.appState as AppState).accountState.email as String?}")
        // Runs only when loginCount is positive and email is non-empty. The log line above
        // tolerates a null email, but this cast throws on null.
        if ((state.appState as AppState).gameCenterState.loginCount > 0 && ((state.appState as AppState).accountState.email as String).isNotEmpty()) {
            Log.v("sam_debug", "GameCenterRewardManager getLoginReward execute")
            val cookieUid = (state.appState as AppState).gameCenterState.cookieUid
            // serialCode must be set once the guard passes, or `!!` throws.
            val serialCode = (state.appState as AppState).gameCenterState.serialCode!!
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
                905,
                GameCenterRewardEventRequest(
                    cookieUid,
                    "com.example.android.news_us",
                    40,
                    serialCode,
                    ResultHandler(2),
                    ResultHandler(3)
                )
            )
        }
    }

    @JvmStatic
    fun postRewardState(newRewardState: GameCenterRewardState) {
        // Posting to the main looper lets callers on any thread publish a state; the change is
        // applied later on the main thread, not before this returns.
        Handler(Looper.getMainLooper()).post(SwitchingRunnable(newRewardState, 0))
    }

    /**
     * Publishes a state from the main thread, posted like postRewardState: a screen that publishes
     * in onStart has its observers active by the time each state arrives, so none is dropped.
     */
    @JvmStatic
    fun updateState(newRewardState: GameCenterRewardState) {
        postRewardState(newRewardState)
    }

    /** Asks for the gems of the article just read (904); SwitchingCallback logs the success. */
    @JvmStatic
    fun requestReadReward() {
        val gameCenterState = (AppGlobals.state.appState as AppState).gameCenterState
        val serialCode = gameCenterState.serialCode ?: return
        ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(
            904, GameCenterGemRequest(gameCenterState.cookieUid, serialCode, SwitchingCallback(0))
        )
    }
}

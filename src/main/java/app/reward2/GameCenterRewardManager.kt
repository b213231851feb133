package app.reward2

import app.callbacks.AppGlobals
import app.callbacks.ResultHandler
import app.news.NewsUtils
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.Log
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.ClientProxyListener
import com.drasaren.news.protocal.model.CountDownProgress
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.request.GameCenterGemRequest
import com.drasaren.news.protocal.request.GameCenterRewardEventRequest
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.response.GameCenterRecordResponse
import com.drasaren.news.protocal.response.MbNewsResponse
import app.callbacks2.SwitchingCallback

/**
 * Process-wide singleton; its state lives as long as the app process.
 */
object GameCenterRewardManager : ClientProxyListener {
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
        Log.v("sam_debug", "GameCenterRewardManager getLoginReward request ${state.appState.gameCenterState.loginCount}/${state.appState.accountState.email as String?}")
        val today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString()
        // Runs only when loginCount is positive, email is non-empty and it hasn't run today (the
        // day it last ran is kept as syncCheck). The log line above tolerates a null email, but
        // this cast throws on null.
        if (state.appState.gameCenterState.loginCount > 0 && (state.appState.accountState.email as String).isNotEmpty() &&
                state.appState.gameCenterState.syncCheck != today) {
            Log.v("sam_debug", "GameCenterRewardManager getLoginReward execute")
            NewsUtils.saveGameCenterAccount(null, null, null, today)
            val cookieUid = state.appState.gameCenterState.cookieUid
            // serialCode must be set once the guard passes, or `!!` throws.
            val serialCode = state.appState.gameCenterState.serialCode!!
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
                MbNewsRequest.GAME_CENTER_REWARD_EVENT,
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
        val gameCenterState = AppGlobals.state.appState.gameCenterState
        val serialCode = gameCenterState.serialCode ?: return
        ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(
            MbNewsRequest.GAME_CENTER_GEM_REWARD, GameCenterGemRequest(gameCenterState.cookieUid, serialCode, SwitchingCallback(0))
        )
    }

    /**
     * Connects the player of the stored game center account (900 to 903): logs in with the username and
     * password, registering a player the game center doesn't know first, then connects with the token and
     * syncs the status. ClientProxy copies each answer into the game center state; once synced, the daily
     * login reward is asked for.
     */
    @JvmStatic
    fun connectPlayer() {
        val gameCenterState = AppGlobals.state.appState.gameCenterState
        if (gameCenterState.username.isEmpty()) return
        proxy().registerProxyListener(this)
        proxy().sendRequest(MbNewsRequest.GAME_CENTER_LOGIN, mapOf("username" to gameCenterState.username, "password" to gameCenterState.password))
    }

    /** Each step of connectPlayer sends the next one from its answer. */
    override fun onMbNewsResponse(requestType: Int, request: Any?, response: MbNewsResponse?) {
        val result = (response as? GameCenterRecordResponse)?.takeIf { it.isSuccess }?.result
        when (requestType) {
            MbNewsRequest.GAME_CENTER_REGISTER -> if (result != null) proxy().sendRequest(MbNewsRequest.GAME_CENTER_LOGIN, request)
            MbNewsRequest.GAME_CENTER_LOGIN -> if (result == null) proxy().sendRequest(MbNewsRequest.GAME_CENTER_REGISTER, request)
                else proxy().sendRequest(MbNewsRequest.GAME_CENTER_CONNECT, mapOf("token" to result.token))
            MbNewsRequest.GAME_CENTER_CONNECT -> if (result != null) proxy().sendRequest(MbNewsRequest.GAME_CENTER_SYNC_STATUS,
                mapOf("cookieUid" to result.cookieUid, "serialCode" to result.serialCode))
            MbNewsRequest.GAME_CENTER_SYNC_STATUS -> if (result != null) requestLoginReward()
        }
    }

    private fun proxy(): ClientProxy = ClientProxy.instance(AppGlobals.state.application as MbNewsApplication)
}

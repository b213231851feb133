/*
 * Runs the startup config request in the background when the main screen starts. It first prepares
 * startup state and loads any stored install time. It then builds a JSON payload from session data
 * and posts it to the config endpoint. The reply goes to a ConfigHandler that is wired to an
 * EventBridge over the callbacks.
 */
package app.webbridge

import app.api.IaaRequester
import app.config.ConfigHandler
import app.events.EventBridge
import app.session.SessionHelper
import app.startup.StartupPreparer
import com.flurry.sdk.WebCallbacks
import com.drasaren.news.MainActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

class FetchConfigCoroutine(
    private val activity: MainActivity,
    private val callbacks: WebCallbacks
) {

    /** Runs the fetch in the background (InstallTimeHolder's scope), as the main screen starts. */
    fun start() = InstallTimeHolder.launch { run() }

    suspend fun run() {
        StartupPreparer.prepare(activity)
        // This fills InstallTimeHolder.installTime if a value is stored; the fallback time it
        // returns is not used here.
        InstallTimeHolder.loadInstallTime(activity)
        val eventBridge = EventBridge(callbacks, 9)
        val dataHash = SessionHelper.buildPayload(activity)
        val json = JSONObject(dataHash)
        val endpoint = "https://api.service.example/prod/client/getconfig"
        val iaaRequester = IaaRequester(ConfigHandler(2, activity, eventBridge))
        iaaRequester.requestConfig(activity, json, endpoint)
    }
}

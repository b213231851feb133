package app.config

import android.util.Log
import app.events.EventBridge
import com.drasaren.news.MainActivity
import org.json.JSONObject

/**
 * Takes the client config the server sent and hands its commands to the event bridge, as the web
 * bridge does with the commands of the app's pages.
 */
class ConfigHandler(private val kind: Int, private val activity: MainActivity, private val eventBridge: EventBridge) {

    fun onConfig(config: JSONObject) {
        if (activity.isFinishing) return
        Log.d("dev_de", "[ACPSManager]config($kind): $config")
        eventBridge.handleCommands(config)
    }
}

/*
 * Exposes postMessage to the page's JavaScript, which sends one JSON object whose keys are
 * commands. Each key is dispatched separately. setup, log, update and any unknown key are
 * rewrapped as single-key objects for the shared EventBridge instance. ready goes to the
 * callbacks, dialog and iaa run on the UI thread, and reload and iaaWithId start work off it. Each
 * key is handled in its own try, so one bad value does not stop the rest.
 */
package app.webbridge

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import app.api.IaaRequester
import app.iaa.IaaHelper
import app.iaa.IaaLoader
import app.iaa.ReloadJob
import app.news.BackgroundTask
import app.news.IaaWebClient
import app.events.EventBridge
import com.flurry.sdk.WebCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class JsBridge(val activity: Activity,
               val callbacks: WebCallbacks) {

    /**
     * Handles a JSON message from the web page; every key is a separate command.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessage(param: String) {
        // A malformed string throws JSONException here, outside the loop's try, so this method
        // does not catch it.
        val jsonCommand = JSONObject(param)
        val keys: Iterator<String> = jsonCommand.keys()
        while (keys.hasNext()) {
            try {
                // keys.next() runs inside the try, so the iterator has already advanced when a
                // handler throws, and the loop moves on to the next key.
                val key = keys.next()

                if (key == "setup") {
                    // setup must be a JSON array; any other value makes getJSONArray throw, and
                    // the key is skipped.
                    val results = jsonCommand.getJSONArray(key)
                    Log.d("dev_de", "[ACPSManager]setUpKey: $results")
                    val setUp = JSONObject()
                    setUp.put("setup", results)
                    // If no EventBridge instance exists, the ?. call drops the command without
                    // notice.
                    EventBridge.instance?.handleCommands(setUp)
                } else if (key == "log") {
                    // Unlike setup, log passes any value type through unchanged.
                    val logsConfig = jsonCommand[key]
                    val updateConfig = JSONObject()
                    updateConfig.put("log", logsConfig)
                    EventBridge.instance?.handleCommands(updateConfig)
                } else if (key == "ready") {
                    callbacks.onReady(activity)
                } else if (key == "dialog") {
                    val info = jsonCommand.getJSONObject(key)
                    try {
                        activity.runOnUiThread(BackgroundTask(info, activity, 2, callbacks))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else if (key == "reload") {
                    // Only true triggers a reload. A value of false does nothing, and a value that
                    // is not a boolean throws and is skipped.
                    if (jsonCommand.getBoolean(key)) {
                        val reloadCallback = CallbackAction(callbacks, 1)
                        // GlobalScope with Dispatchers.IO keeps this job apart from the activity's
                        // lifetime.
                        GlobalScope.launch(Dispatchers.IO) { ReloadJob(activity, reloadCallback, null).run() }
                    }
                } else if (key == "update") {
                    val updateConfig = jsonCommand[key]
                    val configJSONObject = JSONObject()
                    configJSONObject.put(key, updateConfig)
                    EventBridge.instance?.handleCommands(configJSONObject)
                } else if (key == "iaa") {
                    val configJSONObject = jsonCommand.getJSONObject(key)
                    // As with "dialog": the IAA's dialog is made on the UI thread.
                    activity.runOnUiThread { IaaHelper.handleIaa(activity, configJSONObject, IaaResultListener(activity, configJSONObject)) }
                } else if (key == "iaaWithId") {
                    val info = jsonCommand.getJSONObject(key)
                    try {
                        // A missing or non-numeric iaaId becomes -1, which skips the request.
                        val iaaId = info.optInt("iaaId", -1)
                        if (iaaId != -1) {
                            val iaaLoader = IaaLoader(activity, IaaWebClient(activity, 1))
                            val iaaRequester = IaaRequester(iaaLoader)
                            iaaRequester.requestIaa(activity, iaaId, "https://api.service.example/prod/client/getiaa/")
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Any other key is forwarded under its own name; for example, {"x":5} reaches
                    // EventBridge as {"x":5}.
                    val value = jsonCommand.get(key)
                    val command = JSONObject()
                    command.put(key, value)
                    EventBridge.instance?.handleCommands(command)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

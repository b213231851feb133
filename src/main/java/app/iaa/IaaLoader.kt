package app.iaa

import android.app.Activity
import app.news.IaaWebClient
import org.json.JSONObject

/**
 * Takes the answer to an IAA-by-id request and hands its config to IaaHelper, which builds the
 * view and reports to the web client.
 */
class IaaLoader(private val activity: Activity, private val webClient: IaaWebClient) {

    fun onIaaLoaded(response: JSONObject) {
        if (activity.isFinishing || activity.isDestroyed) return
        IaaHelper.handleIaa(activity, response.optJSONObject("iaa") ?: response, webClient)
    }
}

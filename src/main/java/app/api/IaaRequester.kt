package app.api

import android.app.Activity
import android.content.Context
import app.config.ConfigHandler
import app.iaa.IaaLoader
import app.notification.NotificationTaskHandler
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.drasaren.news.MainActivity
import com.drasaren.news.protocal.Client
import com.synelix.commonlib.network.InternetHelper
import org.json.JSONObject

/**
 * Posts the common lib's requests (client config, IAA info, client registration) as JSON, to the
 * dev server when the dev-server setting points at one (Client.atDevServer), and hands each answer
 * to the handler it was made with. A failure is retried once on the backup host by
 * NotificationTaskHandler.
 */
class IaaRequester(private val handler: Any) {

    fun requestIaa(activity: Activity, iaaId: Int, url: String) {
        fetchIaaInfo(activity, JSONObject().put("iaaId", iaaId), url)
    }

    fun requestConfig(activity: MainActivity, body: JSONObject, url: String) {
        fetchConfig(activity, body, url)
    }

    fun fetchConfig(activity: MainActivity, body: JSONObject, url: String) {
        // The config task's error handler reads the requester as its context and the activity as
        // its owner.
        post(activity, url, body, NotificationTaskHandler(url, this, activity, body, 2))
    }

    fun fetchIaaInfo(context: Context, body: JSONObject, url: String) {
        post(context, url, body, NotificationTaskHandler(url, context, this, body, 3))
    }

    fun registerClient(context: Context, body: JSONObject, url: String) {
        post(context, url, body, NotificationTaskHandler(url, context, this, body, 4))
    }

    private fun post(context: Context, url: String, body: JSONObject, onError: Response.ErrorListener) {
        queue(context).add(JsonObjectRequest(Client.atDevServer(url), body, { response -> deliver(response) }, onError))
    }

    private fun deliver(response: JSONObject) {
        when (val target = handler) {
            is IaaLoader -> target.onIaaLoaded(response)
            is ConfigHandler -> target.onConfig(response)
            is InternetHelper.RegisterTask.AsyncResponse -> target.onRegisterResult(response)
        }
    }

    companion object {
        private var requestQueue: RequestQueue? = null

        @Synchronized
        private fun queue(context: Context): RequestQueue =
            requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }
    }
}

package app.iaa;

import android.content.Context;
import android.util.Log;

import app.notification.NotificationTaskHandler;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.drasaren.news.protocal.Client;

import org.json.JSONObject;

/**
 * Sends one in-app ad statistics record (actionlog) to the given address, or to the dev server when the dev-server
 * setting points at one; a failure at the main address is sent once more to the backup one (NotificationTaskHandler
 * kind 1).
 */
public class ActionLogRequester {

    public void sendActionLog(Context context, JSONObject body, String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Client.atDevServer(url), body,
                response -> Log.v("ActionLogTask", "ActionLog sent, response = " + response),
                new NotificationTaskHandler(url, context, this, body, 1));
        Volley.newRequestQueue(context).add(request);
    }
}

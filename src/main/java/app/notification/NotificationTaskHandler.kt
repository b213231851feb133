/*
 * Implements four unrelated callback interfaces through five untyped fields, and each method casts
 * those fields to the types it needs. As a Volley error listener, it uses kind to pick one of four
 * requests and retries that request against the backup host when the failed URL was the primary
 * one. As a notification extender, it builds custom RemoteViews from a Push and its
 * OSNotification. The last two interfaces cast the fields and forward them, together with the
 * activity or clicked item, to static calls. The creator must fill the fields in the order the
 * invoked method casts them, or a ClassCastException is thrown.
 */
package app.notification

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.iaa.ActionLogRequester
import app.api.IaaRequester
import app.news.PushNotifications
import com.android.volley.Response
import com.android.volley.VolleyError
import com.applovin.impl.mediation.debugger.ui.d.d_2
import com.applovin.impl.sdk.o_2
import com.applovin.impl.sdk.utils.b_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.flurry.sdk.CommonLibBridge
import com.drasaren.news.MainActivity
import com.drasaren.news.R
import com.drasaren.news.classes.Push
import com.drasaren.news.notification.NotificationServiceExtension
import com.onesignal.OSNotification
import org.json.JSONObject

class NotificationTaskHandler(
  val primary: Any,
  val context: Any,
  val owner: Any,
  val payload: Any,
  val kind: Int
) : NotificationCompat.Extender, Response.ErrorListener, b_2.a_2,
  d_2.a_2 {

  /**
   * Places the context in the second field and the requester in the third, which is where the kind
   * 1, 3 and default error branches read them from.
   */
  constructor(url: String, requester: CommonLibBridge, context: Context, body: JSONObject, kind: Int) :
    this(url, context, requester, body, kind)

  // On a failed request to the primary endpoint, retry once against the fallback endpoint.
  override fun onErrorResponse(error: VolleyError) {
    // A kind of 1 selects the action log, 2 the config, 3 the iaa info, and any other value,
    // including 0 or negative values, the client registration.
    when (kind) {
      1 -> {
        val apiUrl = primary as String
        val iaaRequester = owner as ActionLogRequester
        val context = context as Context
        Log.e("ActionLogTask", error.message, error)
        // The retry happens only when the failed URL is the primary one. A failure reported with
        // the backup URL as primary does not match, so that failure causes no further retry.
        if (apiUrl == "https://api.newsapp.example/prod/iaastatistics/actionlog") {
          iaaRequester.sendActionLog(
            context, payload as JSONObject,
            "https://backup.newsapp.example/prod/iaastatistics/actionlog"
          )
        }
      }

      2 -> {
        val apiUrl = primary as String
        // In this branch the requester is held in the second field and the activity in the third,
        // the reverse of the other branches.
        val iaaRequester = context as IaaRequester
        val activity = owner as MainActivity
        Log.e("GetConfigTask", error.message, error)
        if (apiUrl == "https://api.newsapp.example/prod/client/getconfig") {
          iaaRequester.fetchConfig(
            activity, payload as JSONObject,
            "https://backup.newsapp.example/prod/client/getconfig"
          )
        }
      }

      3 -> {
        val apiUrl = primary as String
        val context = context as Context
        val iaaRequester = owner as IaaRequester
        Log.e("GetIaaInfoTask", error.message, error)
        if (apiUrl == "https://api.newsapp.example/prod/client/getiaa") {
          iaaRequester.fetchIaaInfo(
            context, payload as JSONObject,
            "https://backup.newsapp.example/prod/client/getiaa"
          )
        }
      }

      else -> {
        val apiUrl = primary as String
        val context = context as Context
        val iaaRequester = owner as IaaRequester
        Log.e("RegisterTask", error.message, error)
        if (apiUrl == "https://api.newsapp.example/prod/client/register") {
          iaaRequester.registerClient(
            context, payload as JSONObject,
            "https://backup.newsapp.example/prod/client/register"
          )
        }
      }
    }
  }

  override fun extend(builder: NotificationCompat.Builder): NotificationCompat.Builder {
    // Inside extend, the payload field holds the OSNotification and the owner field holds the
    // Push.
    val notification = payload as OSNotification
    val sdkInt = Build.VERSION.SDK_INT
    val context = context as Context
    val pushMessage = owner as Push

    // On API 31 and above, two custom layouts are used. The first serves as both the normal and
    // heads-up view, and the second as the big view.
    if (sdkInt >= 31) {

      val expandedRemoteViews = RemoteViews(context.packageName, R.layout.notification_expanded)
      val compactRemoteViews =
        RemoteViews(context.packageName, R.layout.notification_expanded_detail)

      var fsTitle = pushMessage.title
      // For example, if rawPayload contains chnl as a JSON string with nm "Sports", the title
      // becomes "Sports". A missing chnl yields "", which the JSONObject constructor rejects, so
      // the title stays empty.
      if (fsTitle.isNullOrEmpty()) {
        // Without a title, use the channel name from the notification's custom data.
        fsTitle = ""
        try {
          val customOsJsonObj = JSONObject(notification.rawPayload)
          val chnlOsJsonObj = JSONObject(customOsJsonObj.optString("chnl"))
          if ("" != chnlOsJsonObj.optString("nm")) fsTitle = chnlOsJsonObj.optString("nm")
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      PushNotifications.fillExpandedNotification(
        expandedRemoteViews,
        pushMessage.body,
        pushMessage.pushRef,
        pushMessage.timestamp,
        NotificationServiceExtension.getBitmapFromUrl(context, pushMessage.picture)
      )
      PushNotifications.fillCompactNotification(
        compactRemoteViews,
        fsTitle,
        pushMessage.body,
        pushMessage.pushRef,
        NotificationServiceExtension.getBitmapFromUrl(context, pushMessage.picture)
      )

      builder
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .setSmallIcon(R.drawable.ic_stat_notification)
        .setCustomContentView(expandedRemoteViews)
        .setCustomHeadsUpContentView(expandedRemoteViews)
        .setCustomBigContentView(compactRemoteViews)
        .setPriority(NotificationCompat.PRIORITY_MAX)

    } else {

      // Below API 31, a single layout serves as both the normal and heads-up view, no big view is
      // set, and the large icon is cleared.
      val remoteViews = RemoteViews(context.packageName, R.layout.notification)
      PushNotifications.fillDetailNotification(
        remoteViews,
        pushMessage.title,
        pushMessage.body,
        pushMessage.timestamp,
        pushMessage.pushRef,
        NotificationServiceExtension.getBitmapFromUrl(context, pushMessage.picture)
      )
      builder
        .setColor(context.resources.getColor(R.color.colorPrimary))
        .setCustomContentView(remoteViews)
        .setCustomHeadsUpContentView(remoteViews)
        .setLargeIcon(null)
        .setPriority(NotificationCompat.PRIORITY_MAX)
    }

    return builder
  }

  override fun onActivityCreated(activity: Activity) {
    // Here the second field holds the ad unit, the third the mediated network, the fourth the sdk,
    // and the first is passed as the first argument.
    val debuggerAdUnitDetailActivity = activity as MaxDebuggerAdUnitDetailActivity
    val appLovinAdUnit = context as com.applovin.impl.mediation.debugger.b.a.a_2

    val mediatedNetwork = owner as com.applovin.impl.mediation.debugger.b.a.b_2

    val sdk = payload as o_2

    com.applovin.impl.mediation.debugger.ui.a.a_2.d(
      primary as com.applovin.impl.mediation.debugger.ui.d.c_2,
      appLovinAdUnit,
      mediatedNetwork,
      sdk,
      debuggerAdUnitDetailActivity
    )
  }

  override fun onClick(
    clickedSection: com.applovin.impl.mediation.debugger.ui.d.a_2,
    clickedItem: com.applovin.impl.mediation.debugger.ui.d.c_2
  ) {

    // For a click, the first field is the target object, and the second, third and fourth fields
    // hold the sdk, ad unit and network, in that order.
    com.applovin.impl.mediation.debugger.ui.a.a_2.a(
      primary as com.applovin.impl.mediation.debugger.ui.a.a_2,
      context as o_2,
      owner as com.applovin.impl.mediation.debugger.b.a.a_2,
      payload as com.applovin.impl.mediation.debugger.b.a.b_2,
      clickedSection,
      clickedItem
    )
  }

}

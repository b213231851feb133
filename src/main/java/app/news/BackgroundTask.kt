package app.news

import com.drasaren.news.protocal.model.VectorItem
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import app.attr.TimerDismissListener
import app.comment.CommentFragmentObserver
import app.storage.FileWriteCallback
import app.webbridge.ButtonShowListener
import app.webbridge.DialogCountDownTimer
import app.webbridge.SchemeClickListener
import com.flurry.sdk.CommonLibBridge
import com.flurry.sdk.WebCallbacks
import com.flurry.sdk.w0_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.drasaren.news.R
import com.drasaren.news.classes.Push
import com.drasaren.news.protocal.response.GetChannelResponse
import com.drasaren.news.ui.main.VectorFragment
import com.onesignal.OneSignal
import com.google.firebase.messaging.EnhancedIntentService
import java.io.IOException
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs one of several jobs chosen by type. The classes that first, second and third must have
 * depend on type, and a mismatch throws ClassCastException in run.
 */
class BackgroundTask : Runnable {
    val type: Int
    val second: Any?
    val first: Any?
    val third: Any?

    constructor(push: Push, context: Context, history: JsonObject) {
        this.type = 1
        this.second = push
        this.first = context
        this.third = history
    }

    constructor(first: Any?, second: Any?, type: Int, third: Any?) {
        this.type = type
        this.first = first
        this.second = second
        this.third = third
    }

    override fun run() {
        when (type) {
            0 -> {
                val context = first as Context
                val userId = second as String
                val callBack = third as CommentFragmentObserver

                // The load, the change and the write all happen under AppCache.blacklistLock, so concurrent
                // additions share one cached object.
                synchronized(AppCache.blacklistLock) {
                    if (AppCache.socialBlacklist == null) {
                        // The blacklist is loaded from storage once. Later runs reuse the cached
                        // object.
                        AppCache.socialBlacklist = NewsUtils.loadSocialBlacklist(context)
                    }

                    val blacklist: JSONObject = AppCache.socialBlacklist!!
                    var users = blacklist.optJSONArray("users")

                    // A missing array is attached to the cache so that this and later additions
                    // land in the saved object.
                    if (users == null) {
                        users = JSONArray()
                        try {
                            AppCache.socialBlacklist!!.put("users", users)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    // The id is stored without its prefix, so "mbid:abc" becomes "abc". Duplicates
                    // are not checked, so adding a name twice stores it twice.
                    users.put(userId.replace("mbid:", ""))

                    val json = AppCache.socialBlacklist

                    // The whole cache is written, not just the new entry.
                    if (json != null && json.length() > 0) {
                        NewsUtils.postStorageTask(
                            context,
                            "mb-news-social-blacklist.json",
                            json.toString(),
                            FileWriteCallback(callBack, 7)
                        )
                    }
                }
            }
            1 -> {
                val push = second as Push
                val context = first as Context
                val pushList = push.getCollapsedPushes(context)

                val history = third as JsonObject

                // Collapsed pushes are written before the push itself.
                pushList?.forEach {
                    history.add(it.pushId, Gson().toJsonTree(it))
                }

                history.add(push.pushId, Gson().toJsonTree(push))

                // Drop the oldest entries while the history holds more than 500 pushes
                val pushHistory = history.keySet()
                val pushHistoryRemoveCandidateKeys = pushHistory.iterator()
                // With 503 entries, the first 3 keys in iteration order are removed, leaving 500.
                // Removing through the iterator keeps the loop valid.
                while (pushHistory.size > 500 && pushHistoryRemoveCandidateKeys.hasNext()) {
                    OneSignal.removeNotification(pushHistoryRemoveCandidateKeys.next().hashCode())
                    pushHistoryRemoveCandidateKeys.remove()
                }

                Log.v("debug-push", "writeToPushHistory/push title: ${push.title}")

                PushNotifications.savePushHistory(context, history)
            }
            2 -> {
                val pushDic = first as JSONObject
                val activity = second as Activity
                val owner = third as WebCallbacks

                // getString throws JSONException if "id", "key", "title", "message" or "scheme" is
                // missing. The optString fields default to an empty string.
                pushDic.getString("id")
                val pushKey = pushDic.getString("key")
                val pushTitle = pushDic.getString("title")
                val pushMessage = pushDic.getString("message")
                val okButtonText = pushDic.optString("positive")
                val cancelButtonText = pushDic.optString("negative")
                val neutralButtonText = pushDic.optString("neutral")
                val countDownInfo = pushDic.optJSONObject("countDownInfo")
                val pushCustomData = pushDic.getString("scheme")

                val neutralCustomData = pushDic.optString("neutralScheme")
                val negativeCustomData  = pushDic.optString("negativeScheme")
                // Missing "cancelable" gives false, so back and outside taps do not close the
                // dialog.
                val isShowCancel = pushDic.optBoolean("cancelable")

                // "ok" and "no" are fallbacks for missing "positive" and "negative" labels
                val my_ok_button = if(okButtonText.isNotEmpty()) okButtonText else pushDic.optString("ok" )
                val my_cancel_button = if(cancelButtonText.isNotEmpty()) cancelButtonText else pushDic.optString("no" )

                val dialog = AlertDialog.Builder(activity)
                    .setCancelable(isShowCancel)
                    .setTitle(pushTitle)
                    .setMessage(pushMessage)
                // A button with an empty label is left out. The last listener argument is 0 for
                // positive, 1 for negative and 2 for neutral.
                if( my_ok_button.isNotEmpty() ) {
                    dialog.setPositiveButton(my_ok_button,
                        SchemeClickListener(pushKey, pushDic, activity, pushCustomData, 0) )
                }
                if( my_cancel_button.isNotEmpty() ) {
                    dialog.setNegativeButton(my_cancel_button,
                        SchemeClickListener(pushKey, pushDic, activity, negativeCustomData, 1) )
                }
                if( neutralButtonText.isNotEmpty() )
                    dialog.setNeutralButton(neutralButtonText,
                        SchemeClickListener(pushKey, pushDic, activity, neutralCustomData, 2))
                // Stays neutral for "neutral" and for any unrecognised position. An unrecognised
                // position changes no label.
                var toBeUpdatedButton = DialogInterface.BUTTON_NEUTRAL
                if( countDownInfo != null && countDownInfo.length() > 0 ) {
                    // The countdown label replaces the button named by "position"
                    val position = countDownInfo.optString("position")
                    if( position == "no" ) {
                        // This replaces any label and listener set above for the same button.
                        dialog.setNegativeButton(countDownInfo.optString("timer"), null)
                        toBeUpdatedButton = DialogInterface.BUTTON_NEGATIVE
                    }
                    else if( position == "ok" ) {
                        dialog.setPositiveButton(countDownInfo.optString("timer"), null)
                        toBeUpdatedButton = DialogInterface.BUTTON_POSITIVE
                    }
                    else if( position == "neutral" ) {
                        dialog.setNeutralButton(countDownInfo.optString("timer"), null)
                    }
                }
                val popup = dialog.create()

                // Nothing is shown or recorded for an activity that is finishing.
                if (!activity.isFinishing) {
                    // if there is countdown
                    if (countDownInfo != null) {
                        popup?.setOnShowListener(ButtonShowListener(popup, toBeUpdatedButton))
                        // Converts seconds to milliseconds, so "timer": 10 gives 10000. A missing
                        // value gives 0.
                        val timerTimeoutInMillis = (countDownInfo.optInt("timer", 0) * 1000).toLong()
                        val countDownTimer: CountDownTimer = DialogCountDownTimer(
                            popup,
                            toBeUpdatedButton,
                            pushDic,
                            countDownInfo,
                            activity,
                            owner,
                            timerTimeoutInMillis
                        )
                        // Both listeners are attached before show so that neither event is missed.
                        popup?.setOnDismissListener(TimerDismissListener(countDownTimer, 1))
                        countDownTimer.start()
                    }
                    popup.show()
                    CommonLibBridge.recordShown(pushKey, pushDic)
                }
            }
            // Types 3 to 6 only cast the three fields and pass them, in order, to a static method.
            3 -> {
                val evaluation = third as com.applovin.exoplayer2.c.h
                com.applovin.exoplayer2.b.g_2.a_2.d(first as com.applovin.exoplayer2.b.g_2.a_2, second as com.applovin.exoplayer2.v_2, evaluation)
            }
            4 -> {
                val error = third as Exception
                com.applovin.exoplayer2.d.g_2.a_2.e(first as com.applovin.exoplayer2.d.g_2.a_2, second as com.applovin.exoplayer2.d.g_2, error)
            }
            5 -> {
                val mediaLoad = third as com.applovin.exoplayer2.h.m_2
                com.applovin.exoplayer2.h.q_2.a_2.d(first as com.applovin.exoplayer2.h.q_2.a_2, second as com.applovin.exoplayer2.h.q_2, mediaLoad)
            }
            6 -> {
                val evaluation = third as com.applovin.exoplayer2.c.h
                com.applovin.exoplayer2.m.n_2.a_2.e(first as com.applovin.exoplayer2.m.n_2.a_2, second as com.applovin.exoplayer2.v_2, evaluation)
            }
            7 -> {
                val intent = second as Intent
                val completion = third as TaskCompletionSource<Void?>
                val service = first as EnhancedIntentService
                // finally completes the task even when handleIntent throws, so anything waiting on it is not
                // left pending. The exception still propagates.
                try {
                    service.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            8 -> {
                val fragment = first as VectorFragment
                val currentTitle = fragment.channelTitle
                // The title is filled in only when the fragment has none, so an existing title is
                // never overwritten.
                val hasNoTitle = currentTitle == null || currentTitle.isEmpty()
                val appearance = (second as GetChannelResponse).getChannel.appearance
                val mainTitle = if (appearance != null) appearance.mainTitle else ""
                if (hasNoTitle && !mainTitle.isEmpty()) {
                    fragment.channelTitle = mainTitle
                    // With no view, the title is still stored but the label is not updated.
                    if (fragment.view != null) {
                        fragment.view!!.findViewById<TextView>(R.id.vector_channel_title)!!.setText(fragment.channelTitle)
                    }
                }
                val items = third as ArrayList<*>
                if (items.size > 0) {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        // New items go in front of the existing ones.
                        adapter.addItems(0, items as List<VectorItem>)
                    }
                }
                // Loading is hidden on every path, including when there are no items.
                fragment.showLoading(false)
            }
            9 -> {
                val call = (first as w0_2).e as retrofit2.g_2<Any>
                val isCanceled = call.d.isCanceled
                val callback = second as Callback<Any>

                // When true, the response in third is discarded and the callback gets an
                // IOException instead.
                if( isCanceled ) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, third as Response<Any>)
                }
            }

            else -> {
                // Every other type value, including negatives, reports third as a failure.
                val call = (first as w0_2).e as retrofit2.g_2<Any>
                (second as Callback<Any>).onFailure(call, third as Throwable)
            }
        }
    }

}

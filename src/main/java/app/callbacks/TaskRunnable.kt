/*
 * Runs one of many small jobs, chosen by the integer kind, against an untyped target and payload
 * that each branch casts to the types it needs. The branches build the bottom navigation and its
 * tab fragments, append a page of list items, record seen items and push history, build and cancel
 * push notifications, pass ad info to a web page, and forward work to Firebase, data transport,
 * lifecycle and applovin exoplayer classes. No cast is checked first, so a kind paired with the
 * wrong target or payload type throws ClassCastException inside run(). Apart from the three
 * constructor values, all state lives in AppCache, PushNotifications and the objects passed in.
 * Any kind above 27 or below 0 falls to the final else branch.
 */
package app.callbacks

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.RemoteViews

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.profileinstaller.ProfileInstaller

import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.datatransport.runtime.u_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.drasaren.news.MainActivity
import com.drasaren.news.R
import com.drasaren.news.classes.Push
import com.drasaren.news.data.model.TabOrderType
import com.drasaren.news.data.model.internal.TabMenuItem
import com.drasaren.news.protocal.model.SeenItem
import com.drasaren.news.protocal.model.VectorItem
import com.drasaren.news.ui.classes.MbNewsBaseFragment
import com.drasaren.news.ui.classes.VectorBaseFragment
import com.drasaren.news.ui.main.HomeFragment
import com.drasaren.news.ui.main.SettingsFragment
import com.drasaren.news.ui.main.VectorFragment
import com.drasaren.news.ui.main.magazine.MagazineFragment
import com.drasaren.news.ui.social.CommentFragment
import com.onesignal.OneSignal

import app.news.AppCache
import app.news.NewsUtils
import app.news.NoOpFinishedListener
import app.news.PushNotifications
import app.news.PushPictureTarget
import app.webbridge.JsBridgeWebView

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import com.squareup.picasso.Picasso
import com.flurry.sdk.CommonLibBridge
import com.applovin.exoplayer2.l.w_2

/**
 * Runnable that dispatches on [kind] to one of several deferred tasks, each working on [target] and [payload].
 */
class TaskRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Secondary form for kind 1: the fragment becomes target and the new page of items becomes
     * payload, so run() appends them to that fragment's adapter.
     */
    constructor(items: ArrayList<*>, fragment: VectorBaseFragment) : this(1, fragment, items)

    /**
     * Kind 22. It can succeed only once per target: field b must still be the class's d value, or
     * it throws IllegalStateException. Under the target's lock it takes field a, clears it and
     * stores the provider in b. It then calls handle() with the provider after leaving the lock,
     * so the handler never runs while that lock is held.
     */
    @Suppress("UNCHECKED_CAST")
    private fun provideDeferred() {
        val optionalProvider = target as com.google.firebase.components.n_2<Any?>
        val provider = payload as Provider<Any?>
        // This is a reference comparison (!==), so only the exact d object counts as unset. An
        // equal but different object still throws.
        if (optionalProvider.b !== com.google.firebase.components.n_2.d) {
            throw IllegalStateException("provide() can be called only once.")
        }
        val handler: Deferred.DeferredHandler<Any?> = synchronized(optionalProvider) {
            val pending = optionalProvider.a
            optionalProvider.a = null
            optionalProvider.b = provider
            pending
        }
        handler.handle(provider)
    }

    /**
     * Kind 23. Under the target's lock, while field b is null the provider itself is queued in
     * list a. Once b is set, the provider's get() is called at once and its value goes into b, so
     * get() runs while the lock is held.
     */
    @Suppress("UNCHECKED_CAST")
    private fun addProvider() {
        val lazySet = target as com.google.firebase.components.m_2<Any?>
        val provider = payload as Provider<Any?>
        synchronized(lazySet) {
            val values = lazySet.b
            if (values == null) {
                lazySet.a.add(provider)
            } else {
                values.add(provider.get())
            }
        }
    }

    /**
     * Each branch reads only kind, target and payload. The local fragment is used only by kind 0,
     * to hold the tab that is shown first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        var fragment: MbNewsBaseFragment? = null
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                // Kind 0 rebuilds the bottom navigation from a list of TabMenuItem. The !! throws
                // if the layout has no bottom_navigation view.
                val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.menu
                // Old entries are cleared so that a repeated call does not duplicate the tabs.
                if (menu.size() != 0) {
                    menu.clear()
                }
                // If several items are marked default, the last one wins. With none, index 0 stays
                // checked. Example: defaults at indexes 1 and 3 leave defaultIndex at 3.
                var defaultIndex = 0
                val items = payload as ArrayList<*>
                for (index in 0 until items.size) {
                    val item = items[index] as TabMenuItem
                    menu.add(0, item.itemId, 0, item.itemName).setIcon(item.itemIcon)
                    if (item.tabOrder.isDefault) {
                        defaultIndex = index
                    }
                }
                menu.getItem(defaultIndex).isChecked = true
                // Fragments are built only when the activity starts without saved state. After a
                // restore the menu is still rebuilt, but the fragments and the activity's fragment
                // fields are left as they are.
                if (activity.savedInstanceState == null) {
                    for (index in 0 until items.size) {
                        val item = items[index] as TabMenuItem
                        // Reset per item, so an item of no known type never takes the previous
                        // tab's fragment as its own.
                        var tabFragment: MbNewsBaseFragment? = null
                        if (item.tabOrder.type == TabOrderType.HOME) {
                            val homeFragment = HomeFragment()
                            tabFragment = homeFragment
                            activity.homeFragment = homeFragment
                        } else if (item.tabOrder.type == TabOrderType.MAGAZINES) {
                            // An empty vectorId gives a MagazineFragment with no arguments.
                            // Otherwise the id is passed under arg-vector-source-id together with
                            // page type full.
                            if (item.vector.vectorId.isEmpty()) {
                                activity.magazineFragment = MagazineFragment()
                            } else {
                                val vectorId = item.vector.vectorId
                                val magazineFragment = MagazineFragment()
                                val bundle = Bundle()
                                bundle.putString("arg-vector-source-id", vectorId)
                                bundle.putString("arg-vector-page-type", "full")
                                magazineFragment.arguments = bundle
                                activity.magazineFragment = magazineFragment
                            }
                            tabFragment = activity.magazineFragment
                        } else if (item.tabOrder.type == TabOrderType.COUPONS) {
                            // Coupons reuse VectorFragment in list mode 1 with source coupon. The
                            // coupon fragment is not part of the fallback chain further down.
                            val couponFragment = VectorFragment.newInstance("vector", item.vector.vectorId)
                            tabFragment = couponFragment
                            couponFragment.listMode = 1
                            couponFragment.setSource("coupon")
                            activity.couponFragment = couponFragment
                        } else if (item.tabOrder.type == TabOrderType.SETTINGS) {
                            val settingsFragment = SettingsFragment()
                            tabFragment = settingsFragment
                            activity.settingsFragment = settingsFragment
                        }
                        // The default item's fragment becomes the one shown. A default item whose
                        // type matches no branch gives null here, and the fallback applies
                        // instead.
                        if (item.tabOrder.isDefault) {
                            fragment = tabFragment
                        }
                    }
                    // Without a default tab, fall back to home, then magazines, then settings
                    if (fragment == null) {
                        fragment = activity.homeFragment ?: activity.magazineFragment ?: activity.settingsFragment
                    }
                    // Every fragment the manager holds is removed in one transaction, except those
                    // whose tag contains InAppWeb or MbIdInAppLoginFragment. An open in-app web or
                    // login screen therefore survives the tab rebuild.
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    for (existing in activity.supportFragmentManager.fragments) {
                        Log.v("dev_debug", "initTabs pre fragment: " + existing.tag)
                        val tag = existing.tag
                        if (tag != null && (tag.contains("InAppWeb") || tag.contains("MbIdInAppLoginFragment"))) {
                            continue
                        }
                        transaction.remove(existing)
                        Log.v("dev_debug", "initTabs remove pre fragment: " + existing.tag)
                    }
                    // commitAllowingStateLoss lets this commit go through even after the activity
                    // state was saved. The removal may then be lost if that state is later
                    // restored.
                    transaction.commitAllowingStateLoss()
                    activity.showFragment(fragment)
                }
                // The loading view is hidden whether or not fragments were
                // rebuilt.
                activity.loadingView.visibility = View.GONE
            }
            // Kind 1 appends one page of results. The adapter receives the page number from before
            // the increment, so a page added at page N leaves the fragment at N+1. An empty list
            // leaves page unchanged.
            1 -> {
                val items = payload as ArrayList<*>
                val size = items.size
                val vectorFragment = target as VectorBaseFragment
                if (size > 0) {
                    val adapter = vectorFragment.adapter
                    @Suppress("UNCHECKED_CAST")
                    adapter.addItems(vectorFragment.page, items as List<VectorItem>)
                    vectorFragment.page++
                }
                // The flag is reset even when the page came back empty, so it is not left set
                // after a fetch that returned nothing.
                vectorFragment.isRequesting = false
            }
            // Kind 2 reports the job as done. The false asks JobScheduler not to reschedule it.
            2 -> {
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            }
            // Kind 3 focuses the field first, then asks the activity's input method manager to
            // show the keyboard for it, with no flags.
            3 -> {
                val editText = target as EditText
                editText.requestFocus()
                ((payload as FragmentActivity).getSystemService("input_method") as InputMethodManager)
                        .showSoftInput(editText, 0)
            }
            // Kind 4 scrolls the comment list to a position. A null position or a null
            // recyclerView makes it do nothing.
            4 -> {
                val position = target as Int?
                if (position != null) {
                    (payload as CommentFragment).recyclerView?.smoothScrollToPosition(position)
                }
            }
            // Kind 5 is the same scroll with target and payload swapped. The position is read from
            // the Ref.ObjectRef when the task runs, not when it was created.
            5 -> {
                (target as CommentFragment).recyclerView?.smoothScrollToPosition(
                        ((payload as kotlin.jvm.internal.Ref.ObjectRef<*>).element as Number).toInt())
            }
            // Kind 6 appends one SeenItem to the cached seen list and then writes the whole list
            // to mb-news-seenItemList.json.
            6 -> {
                val context = target as Context
                val seenItem = payload as SeenItem
                synchronized(AppCache.historyLock) {
                    // The seen list is read from storage once and then cached. All reads and
                    // writes happen under historyLock.
                    if (AppCache.seenItemList == null) {
                        AppCache.seenItemList = NewsUtils.loadSeenItemList(context)
                    }
                    val seenItemList = AppCache.seenItemList!!
                    var items = seenItemList.optJSONArray("items")
                    if (items == null) {
                        items = JSONArray()
                        try {
                            AppCache.seenItemList!!.put("items", items)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // Drop the oldest entries once the list grows past its limit
                    if (items.length() > AppCache.MAX_HISTORY_SIZE) {
                        // 0..50 is inclusive, so 51 of the oldest entries are dropped in one pass
                        // once the count exceeds MAX_HISTORY_SIZE.
                        for (i in 0..50) {
                            items.remove(0)
                        }
                    }
                    Log.v("dev_debug", "addVectorToSeenItemList items " + items.length() + " " + items)
                    // Trimming happens before the put. A list holding exactly MAX_HISTORY_SIZE
                    // entries therefore grows to MAX_HISTORY_SIZE + 1 here, and the next call cuts
                    // it by 51.
                    items.put(seenItem.getJSONObject())
                    val current = AppCache.seenItemList
                    // The write is queued through postStorageTask while historyLock is still held.
                    // A JSON object with no keys is not written.
                    if (current != null && current.length() > 0) {
                        NewsUtils.postStorageTask(context, "mb-news-seenItemList.json", current.toString(),
                                NoOpFinishedListener())
                    }
                }
            }
            // Kind 7 marks one push in the stored history as read, keyed by the payload string.
            // getAsJsonObject gives null for a missing key, so an unknown id saves nothing.
            7 -> {
                val context = target as ContextWrapper
                val history = PushNotifications.loadPushHistory(context)
                val entry = history.getAsJsonObject(payload as String)
                if (entry != null) {
                    entry.addProperty("read", true)
                    PushNotifications.savePushHistory(context, history)
                }
            }
            // Kind 8 builds and shows the notification for one Push. Three RemoteViews are
            // inflated. On API 31 and later the two expanded layouts serve as content, big content
            // and heads-up views; below 31 only the notification layout is attached.
            8 -> {
                val context = target as Context
                val push = payload as Push
                val intent = push.openIntent(context)
                val legacyView = RemoteViews(context.packageName, R.layout.notification)
                val compactView = RemoteViews(context.packageName, R.layout.notification_expanded)
                val expandedView = RemoteViews(context.packageName, R.layout.notification_expanded_detail)
                // The request code is the push's notification id, so each push gets its own
                // PendingIntent rather than replacing another push's one.
                val contentIntent = PendingIntent.getActivity(context, push.androidNotificationId, intent,
                        201326592)
                // PRIORITY_MAX allows heads-up display before
                // notification channels exist.
                val builder = NotificationCompat.Builder(context, "notification-channel-reminder")
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.ic_stat_notification).setContentTitle(push.title).setContentText(push.body)
                        .setContentIntent(contentIntent).setPriority(NotificationCompat.PRIORITY_MAX)
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 31) {
                    builder.setCustomContentView(compactView)
                    builder.setCustomBigContentView(expandedView)
                    builder.setCustomHeadsUpContentView(compactView)
                } else {
                    builder.setCustomContentView(legacyView)
                }
                val pushGroup = push.pushGroup
                // A null or empty group leaves the notification ungrouped.
                if (pushGroup != null && pushGroup.isNotEmpty()) {
                    builder.setGroup(push.pushGroup)
                }
                val picture = push.picture
                // With a picture, the notification is first shown without the image. The target is
                // stored in the static pendingPictureTarget before Picasso starts, so that field
                // holds a reference to it while the load runs. Each later push with a picture
                // overwrites that field.
                if (picture != null && picture.isNotEmpty()) {
                    PushNotifications.pendingPictureTarget = PushPictureTarget(builder, push, legacyView, expandedView,
                            compactView, context)
                    // Below API 31, a BigPictureStyle with a null bitmap is set and the legacy
                    // view is filled. On 31 and later, an empty BigPictureStyle is set and the two
                    // expanded views are filled.
                    if (sdkInt < 31) {
                        builder.setStyle(NotificationCompat.BigPictureStyle().setBigContentTitle(push.title)
                                .setSummaryText(push.body).bigPicture(null as Bitmap?))
                        PushNotifications.fillDetailNotification(legacyView, push.title, push.body, push.timestamp,
                                push.pushRef, null)
                    } else {
                        builder.setStyle(NotificationCompat.BigPictureStyle())
                        PushNotifications.fillCompactNotification(expandedView, push.title, push.body, push.pushRef, null)
                        PushNotifications.fillExpandedNotification(compactView, push.body, push.pushRef, push.timestamp, null)
                    }
                    PushNotifications.showSystemNotification(context, push.androidNotificationId, builder.build())
                    // Load the picture into the notification once the plain one is shown
                    Picasso.get().load(push.picture).into(PushNotifications.pendingPictureTarget!!)
                } else {
                    // Without a picture, all three views are filled whatever the API level, and
                    // the notification is shown at once.
                    PushNotifications.fillDetailNotification(legacyView, push.title, push.body, push.timestamp,
                            push.pushRef, null)
                    PushNotifications.fillCompactNotification(expandedView, push.title, push.body, push.pushRef, null)
                    PushNotifications.fillExpandedNotification(compactView, push.body, push.pushRef, push.timestamp, null)
                    PushNotifications.showSystemNotification(context, push.androidNotificationId, builder.build())
                }
            }
            // Kind 9 removes the push whose pushId equals the payload. It clears the notification
            // through OneSignal and NotificationManager, drops the push and its collapsed pushes
            // from the history, saves, and stops at the first match.
            9 -> {
                val context = target as Context
                val history = PushNotifications.loadPushHistory(context)
                // The keys are copied before iterating, so removing entries from the history during
                // the loop does not disturb it. Iteration runs from the last key backward.
                val keys = ArrayList(history.keySet())
                val iterator = keys.listIterator(keys.size)
                while (iterator.hasPrevious()) {
                    val entry = history.getAsJsonObject(iterator.previous() as String)
                    val push = com.google.gson.Gson().fromJson(entry, Push::class.java) as Push
                    val pushId = push.pushId
                    val removedId = payload as String
                    if (pushId != removedId) {
                        continue
                    }
                    OneSignal.removeNotification(push.androidNotificationId)
                    val androidNotificationId = push.androidNotificationId
                    (context.getSystemService("notification") as NotificationManager).cancel(androidNotificationId)
                    history.remove(removedId)
                    val collapsedPushes = push.getCollapsedPushes(context)
                    if (collapsedPushes != null) {
                        for (collapsedPush in collapsedPushes) {
                            history.remove(collapsedPush.pushId)
                        }
                    }
                    // The history is saved only when a match is found. With no match it is left
                    // exactly as loaded.
                    PushNotifications.savePushHistory(context, history)
                    break
                }
            }
            // Kind 10 requests the ad through CommonLibBridge with its stored iaaListener and
            // false, then records the info under the key read from it.
            10 -> {
                val activity = target as Activity
                val info = payload as JSONObject
                CommonLibBridge.requestIaa(activity, CommonLibBridge.iaaListener, false)
                val key = info.optString("key")
                CommonLibBridge.recordShown(key, info)
            }
            // Kind 11 pushes ad info into the web page by calling updateIAAInfo with the JSON
            // object's text. marketUrl is URL-encoded first, which replaces characters such as
            // quotes, slashes and spaces before the value is written into the script. Any
            // exception from the put or the load is printed and swallowed.
            11 -> {
                val info = target as JSONObject
                val webView: WebView = payload as JsBridgeWebView
                try {
                    if (info.has("marketUrl")) {
                        info.put("marketUrl",
                                URLEncoder.encode(info.optString("marketUrl"), StandardCharsets.UTF_8.toString()))
                    }
                    Log.d("CommonLib", "updateIAAInfo info:$info")
                    webView.loadUrl("javascript:updateIAAInfo($info)")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            12 -> {
                // The pool forgets the connection of a scope once it is closed. The pool keeps its
                // connections private, so they are reached by reflection.
                val connections = TrustedWebActivityServiceConnectionPool::class.java.getDeclaredField("mConnections")
                // setAccessible is needed to read the private field. A missing field name throws
                // NoSuchFieldException, which is not caught here.
                connections.isAccessible = true
                (connections.get(target as TrustedWebActivityServiceConnectionPool) as MutableMap<*, *>).remove(payload as Uri)
            }
            // Kind 13 delivers the loaded Typeface to the callback on whichever thread runs this
            // task.
            13 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(payload as Typeface)
            }
            // Kind 14 hands the payload Runnable to the target's private enqueue.
            // getDeclaredMethod only finds methods declared on the target's own class, so an
            // inherited or missing enqueue throws NoSuchMethodException.
            14 -> {
                // The lifecycle dispatch queue's enqueue(), which its class keeps private.
                val enqueue = target!!.javaClass.getDeclaredMethod("enqueue", Runnable::class.java)
                enqueue.isAccessible = true
                enqueue.invoke(target, payload as Runnable)
            }
            // Here payload is the Context and target is unused.
            15 -> {
                // What the initializer does once the first frame has shown: write the app's profile.
                ProfileInstaller.writeProfile(payload as Context)
            }
            // Kind 16 copies the queue's transport context with HIGHEST priority and passes it,
            // with 1, to a call reached through u_2.a(). The latch is counted down in finally, so
            // a thread waiting on it can go on whatever happens.
            16 -> {
                val reportQueue = target as c1.b_2
                try {
                    val transport: Transport<*> = reportQueue.g
                    val priority = com.google.android.datatransport.Priority.HIGHEST
                    // Only the runtime's t_2 class is accepted. Any other Transport throws
                    // IllegalArgumentException, which escapes the catch but still counts the latch
                    // down.
                    if (transport !is com.google.android.datatransport.runtime.t_2) {
                        throw IllegalArgumentException("Expected instance of TransportImpl.")
                    }
                    val transportContext: com.google.android.datatransport.runtime.TransportContext = transport.a.withPriority(priority)
                    u_2.a().d.a(transportContext, 1)
                } catch (e: SQLException) {
                    // A failed flush is skipped; the latch is released either way
                } finally {
                    (payload as CountDownLatch).countDown()
                }
            }
            // Kinds 17 to 21 only cast target and payload and forward them to static methods of
            // the applovin exoplayer classes. Nothing else happens in these branches.
            17 -> {
                com.applovin.exoplayer2.b.g_2.a_2.a(target as com.applovin.exoplayer2.b.g_2.a_2, payload as String)
            }
            18 -> {
                w_2.a(target as w_2, payload as w_2.b_2)
            }
            19 -> {
                com.applovin.exoplayer2.m.n_2.a_2.j(target as com.applovin.exoplayer2.m.n_2.a_2, payload as String)
            }
            20 -> {
                com.applovin.exoplayer2.m.n_2.a_2.f(target as com.applovin.exoplayer2.m.n_2.a_2,
                        payload as com.applovin.exoplayer2.m.o_2)
            }
            21 -> {
                com.applovin.exoplayer2.m.n_2.a_2.g(target as com.applovin.exoplayer2.m.n_2.a_2,
                        payload as Exception)
            }
            22 -> {
                provideDeferred()
            }
            23 -> {
                addProvider()
            }
            // Kind 24 sets the current thread's priority, and its StrictMode thread policy when
            // one is given, before running the payload. Neither setting is restored after the
            // payload returns, so both stay on the thread.
            24 -> {
                val threadFactory = target as com.google.firebase.concurrent.a_2
                android.os.Process.setThreadPriority(threadFactory.c)
                val policy = threadFactory.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (payload as Runnable).run()
            }
            25 -> {
                // Kind 25 runs the callable and passes its result to a on the future, or passes
                // any Exception it throws to b. Errors that are not Exceptions are not caught.
                val callable = target as Callable<*>
                val future = payload as com.google.firebase.concurrent.h
                try {
                    future.a(callable.call())
                } catch (e: Exception) {
                    future.b(e)
                }
            }
            // Kind 26 passes the Intent to a static call on k_2; target is unused.
            26 -> {
                com.google.firebase.messaging.k_2.a(payload as Intent)
            }
            // Kind 27 blocks on Tasks.await until the token task finishes, then completes the
            // source with the token or with the thrown exception. Tasks.await throws
            // IllegalStateException on the main thread, so this kind must run on another thread.
            27 -> {
                val source = payload as TaskCompletionSource<Any?>
                val messaging = target as FirebaseMessaging
                try {
                    source.setResult(Tasks.await(messaging.token))
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            else -> {
                // Every other kind ends here, negative ones included. The result of a() on the
                // target, or the exception it throws, completes the source.
                val source = payload as TaskCompletionSource<Any?>
                val task = target as com.google.firebase.messaging.m_2
                try {
                    source.setResult(task.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
        }
    }
}

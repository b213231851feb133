/*
 * Runs one of many unrelated jobs as a Runnable: kind picks the job and target holds the object it
 * acts on. Each branch first casts target to the type it needs, so a mismatched pair throws
 * ClassCastException. Kind 3 drains a TaskScheduler's queue through drainQueue, taking tasks one
 * at a time under the scheduler's lock and timing them when logging is on. Other kinds
 * force-release a timed wake lock, scroll a push list to a chosen push, and report failure or
 * completion to ad listeners. Others rebuild a MediaView's component, fail a pending task with a
 * timeout, or clear a stored app set ID once it has expired.
 */
package app.runner

import adhandles.AdLoaderHandle
import adhandles.AdRequestHandle
import adhandles.InitializationHandle

import adsupport.AdHolder
import appset.AppSetIdStore
import signout.SignOutListener
import tasklog.TaskLogger
import tasks.ScheduledTask
import tasks.TaskGroup
import tasks.TaskScheduler
import wakelock.TimedWakeLock
import work.PendingWork
import work.ScheduledWork

import android.content.Context
import android.os.RemoteException
import android.util.Log

import com.bumptech.glide.l_2
import com.bumptech.glide.load.engine.c_2
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.flurry.sdk.i0
import com.goodiebag.pinview.Pinview
import com.google.android.gms.common.api.internal.A_2
import com.google.android.gms.common.api.internal.J_2
import com.google.android.gms.common.api.internal.s_2
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.internal.ads.o8
import com.google.android.gms.internal.ads.zzbvr
import com.google.android.gms.tasks.TaskCompletionSource
import com.drasaren.news.classes.Push
import com.drasaren.news.ui.dialogs.fragments.PushCenterDialogFragment

import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.logging.Level

/**
 * kind and target are fixed at construction, so one instance performs the same job on the same
 * object each time it runs.
 */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Loops until awaitNextTask, called under the scheduler's lock, returns null, and then
     * returns. Each task itself runs after that lock is released.
     */
    private fun drainQueue() {
        // 実行待ちのタスクがなくなるまで順に実行する。
        while (true) {
            val task: ScheduledTask = synchronized(target as TaskScheduler) { target.awaitNextTask() } ?: return
            val queue: TaskGroup = task.group!!
            // The log level is checked again for each task. stopwatch stays -1 when logging is
            // off, so durations are computed only when they will be logged.
            val loggable = TaskScheduler.logger.isLoggable(Level.FINE)
            // ログが有効な場合、開始をログ記録する。
            var stopwatch: Long = -1L
            if (loggable) {
                stopwatch = System.nanoTime()
                TaskLogger.log(task, queue, "starting")
            }
            // ここが実際の呼び出しです。
            try {
                TaskScheduler.runTask(target, task)
            } catch (e: Throwable) {
                // Before the exception propagates, this same runnable is handed back to the
                // scheduler's backend so the tasks still queued are drained by a new run. The
                // finally block logs the failure even if that hand-off itself throws.
                try {
                    // 失敗した場合はこのランナブルを再度実行させる。
                    target.backend.execute(this)
                    throw e
                } finally {
                    if (loggable) {
                        TaskLogger.log(task, queue, "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - stopwatch))
                    }
                }
            }
            if (loggable) {
                TaskLogger.log(task, queue, "finished run in " + TaskLogger.formatDuration(System.nanoTime() - stopwatch))
            }
        }
    }

    override fun run() {

        when (kind) {
            0 -> {
                (target as Pinview).b()
            }
            1 -> run {
                target as TimedWakeLock
                // Under the lock, resetHolders is tried first; only if the lock is still held
                // after that is refCount forced to 1 just before the single release call.
                synchronized(target.lock) {
                    if (target.isHeld()) {
                        Log.e("WakeLock", "${target.name} ** IS FORCE-RELEASED ON TIMEOUT **")
                        target.resetHolders()
                        if (target.isHeld()) {
                            target.refCount = 1
                            target.release()
                        }
                    }
                }
            }
            2 -> {
                target as PushCenterDialogFragment
                // An adapter with no pushes leaves the list untouched.
                if (target.adapter.pushes.size > 0) {
                    val pushes = target
                        .adapter.pushes as ArrayList<Push>

                    // If no id matches, focusPush stays a fresh Push, and the scroll happens only when
                    // indexOf finds it in the list.
                    var focusPush = Push()
                    for (index in 0 until pushes.size) {
                        val push = pushes[index]
                        if (push.pushId == target.focusPushId) {
                            focusPush = push
                            Log.d("dev_de", "onStart find:" + push.pushId)
                            break
                        }
                    }

                    // indexOf relies on Push equality; when the third element matches, position is
                    // 2 and the list smooth-scrolls there.
                    val position = pushes.indexOf(focusPush)

                    Log.d("dev_de", "onStart scroll:$position")

                    if (position != -1 && position <= pushes.size) {
                        target.recyclerView.smoothScrollToPosition(position)
                    } else {
                        return
                    }
                }
            }
            3 -> {
                target as TaskScheduler
                drainQueue()
            }
            // Kinds 4, 5 and 7 all call s0(1) on a listener when one is present, and a
            // RemoteException from that call is logged instead of thrown.
            4 -> {
                target as AdLoaderHandle
                val listener = target.holder.listener
                if (listener != null) {
                    try {
                        listener.s0(1)
                    } catch (e: RemoteException) {
                        o8.C("Could not notify onAdFailedToLoad event.", e)
                    }
                }
            }
            5 -> {
                target as AdRequestHandle
                val listener = target.listener
                if (listener != null) {
                    try {
                        listener.s0(1)
                    } catch (e: RemoteException) {
                        o8.C("Could not notify onAdFailedToLoad event.", e)
                    }
                }
            }
            // Reports completion with an empty list, and a null callback is skipped.
            6 -> {
                target as InitializationHandle
                val callback = target.callback
                if (callback != null) {
                    try {
                        callback.j3(Collections.emptyList())
                    } catch (e: RemoteException) {
                        o8.C("Could not notify onComplete event.", e)
                    }

                }
            }
            7 -> {
                target as zzbvr?
                if (target != null) {
                    try {
                        target.s0(1)
                    } catch (e: RemoteException) {
                        o8.E("#007 Could not call remote method.", e)
                    }
                }
            }
            8 -> {
                target as AdHolder
                target.dispatch()
            }
            9 -> {
                Thread.currentThread()
                target as PendingWork
                target.start()
            }
            10 -> {
                target as ScheduledWork
                target.execute()
            }
            11 -> {
                target as l_2
                target.e.a(target)
            }
            12 -> {
                target as i0

                // Blocks on the reference queue and hands each enqueued reference to i. An
                // interrupt restores the thread's interrupt flag and ends the loop.
                while (true) {
                    try {
                        target.i((target.e as ReferenceQueue<*>).remove() as c_2)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            13 -> {
                // The view's children and old component are cleared first. A new media view API is
                // then created from the constructor's context, attached, and initialized with this
                // view.
                target as MediaView
                target.removeAllViews()
                target.mAdComponentViewApi = null
                target.mMediaViewApi =
                    DynamicLoaderFactory.makeLoader(target.mConstructorParams.context).createMediaViewApi()
                target.attachAdComponentViewApi(
                    target.mMediaViewApi
                )
                target.mMediaViewApi.initialize(target.mConstructorParams, target)

            }
            14 -> {
                target as TaskCompletionSource<*>
                // trySetException succeeds only if the task has not already completed. The warning
                // is therefore logged only when the timeout decides the outcome, and a task that
                // already has a result is left as it is.
                val e = IOException("TIMEOUT")
                if (target.trySetException(e)) {
                    Log.w("Rpc", "No response")
                }
            }
            15 -> {
                target as s_2
                GoogleApiAvailability.getInstance().cancelAvailabilityErrorNotifications(target.e)
            }
            16 -> {
                target as A_2
                target.e()
            }
            17 -> {
                target as SignOutListener
                val client = (target.owner as A_2).d
                client.disconnect()

            }
            18 -> {
                target as J_2
                target.i.b(com.google.android.gms.common.ConnectionResult(4))
            }
            // Rethrows target wrapped in a RuntimeException; a null target gives a
            // RuntimeException with no cause.
            19 -> throw
            RuntimeException(target as Exception?)
            else -> {
                target as AppSetIdStore

                // A missing last-used time reads as -1, which keeps expiration at -1 so nothing is
                // cleared. Otherwise the ID expires a fixed interval after its last use.
                val last = AppSetIdStore.getPreferences(target.context).getLong("app_set_id_last_used_time", -1)
                val expiration = if (last != -1L) last + 33696000000L else -1L

                if ((expiration != -1L && System.currentTimeMillis() > expiration)) {
                    val context = target.context
                    // The ID and its last-used time are removed with separate synchronous commits.
                    // A failure of either is only logged, so one can be cleared while the other
                    // remains.
                    if (!AppSetIdStore.getPreferences(
                            context
                        ).edit().remove("app_set_id").commit()) {
                        Log.e("AppSet", "Failed to clear app set ID generated for App ${context.packageName}")
                    }

                    if (!context.getSharedPreferences(
                            "app_set_id_storage",
                            0
                        ).edit().remove("app_set_id_last_used_time").commit()) {
                        Log.e("AppSet", "Failed to clear app set ID last used time for App ${context.packageName}")
                    }
                }
            }

        }
    }
}

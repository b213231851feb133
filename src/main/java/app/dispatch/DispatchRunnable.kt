/*
 * Runs one of several deferred jobs behind a single Runnable type, so callers can post any of them
 * to a thread or executor. `kind` picks the branch, and that branch casts the four untyped
 * arguments to the types it needs. A wrong argument type therefore fails with ClassCastException
 * only when run() executes. Branch 0 hands an event to the datatransport scheduler, branch 1
 * reports a comment and closes dialogs, and branch 2 writes a private file. The remaining branches
 * build javascript: URLs for a JsBridgeWebView.
 */
package app.dispatch

import android.content.Context
import android.util.Log
import app.webbridge.JsBridgeWebView
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.drasaren.news.protocal.model.CommentMessageItem
import com.drasaren.news.ui.dialogs.MessageDialog
import com.drasaren.news.ui.dialogs.ReportMainDialog
import com.drasaren.news.utils.StorageUtils
import java.io.IOException
import java.io.OutputStreamWriter
import org.json.JSONArray
import org.json.JSONObject

// Runs one of several deferred tasks; [kind] selects the task and how the four arguments are read.
class DispatchRunnable(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // A kind outside 0 to 4 is not rejected; it falls to the last branch and is treated as the
        // dialog-action callback.
        when (kind) {
            0 -> {
                val transportContext = secondary as TransportContext
                val transportScheduleCallback = tertiary as TransportScheduleCallback
                val event = quaternary as EventInternal
                // The scheduler's own work: look the backend up, decorate the event, persist and
                // schedule it, then report to the callback. Its steps are private to
                // datatransport, whose public schedule() runs them.
                (primary as DefaultScheduler).schedule(transportContext, event, transportScheduleCallback)
            }

            1 -> {
                val reportMainDialog = primary as ReportMainDialog
                // secondaryOption is nullable, so when it is unset nothing is reported, yet both
                // dialogs are still dismissed, the message dialog first.
                reportMainDialog.secondaryOption?.invoke(
                    secondary as String,
                    (tertiary as CommentMessageItem).uuid,
                )
                (quaternary as MessageDialog).dismiss()
                reportMainDialog.dismiss()
            }

            2 -> {
                val fileName = primary as String
                val context = secondary as Context
                val str = tertiary as String
                val onFinishedListener = quaternary as StorageUtils.OnFinishedListener?
                synchronized(fileName) {
                    try {
                        // MODE_PRIVATE replaces any existing content, so after a successful write
                        // the file holds exactly str.
                        val writer = context.openFileOutput(fileName, Context.MODE_PRIVATE)
                        OutputStreamWriter(writer).use { outputStreamWriter -> outputStreamWriter.write(str) }
                    } catch (e: IOException) {
                        Log.e("debug-storage", "$fileName write failed/ $e")
                    }
                    // The listener runs after a failed write too, because the catch only logs, so
                    // it signals completion, not success.
                    onFinishedListener?.onFinished()
                }
            }

            3 -> {
                val value = primary
                val webView = secondary as JsBridgeWebView
                val key = tertiary as String
                val jsonString = quaternary as String
                // Failures from loadUrl are printed rather than rethrown, so the runnable always
                // returns normally.
                try {
                    // A String value is wrapped by JSONObject.quote into a JS string literal, for
                    // example key a and value x"y give setVariable("a", "x\"y", …). Any other
                    // value goes in through toString(), such as 3 or true, and jsonString is
                    // inserted raw.
                    when (value) {
                        is String -> webView.loadUrl("javascript:setVariable(${JSONObject.quote(key)}, ${JSONObject.quote(value)}, $jsonString)")
                        else -> webView.loadUrl("javascript:setVariable(${JSONObject.quote(key)}, $value, $jsonString)")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            4 -> {
                val jsBridgeWebView = primary as JsBridgeWebView
                val key = secondary as String
                val eventRunOnce = tertiary as JSONArray
                val eventData = quaternary as JSONObject
                try {
                    // JSONArray and JSONObject print as JSON text, which is also a valid JS
                    // literal, so only key needs quoting.
                    jsBridgeWebView.loadUrl("javascript:checkPerformActionIfNeedByTrigger(${JSONObject.quote(key)}, $eventRunOnce, $eventData)")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                val jsBridgeWebView = primary as JsBridgeWebView
                val key = secondary as String
                val info = tertiary as JSONObject
                val cta = quaternary as String
                try {
                    // info is inserted as an object literal, while key and cta are quoted as
                    // strings.
                    jsBridgeWebView.loadUrl("javascript:didReactOnDialogActionByTrigger(${JSONObject.quote(key)}, $info, ${JSONObject.quote(cta)})")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

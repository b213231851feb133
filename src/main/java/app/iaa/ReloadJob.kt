package app.iaa

import android.app.Activity
import app.webbridge.CallbackAction
import app.webbridge.FetchConfigCoroutine
import com.drasaren.news.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The web page's "reload": fetch the client config again, then run the callback on the main
 * thread. Only the main activity has a config to reload.
 */
class ReloadJob(
    private val activity: Activity,
    private val callback: CallbackAction,
    private val extra: Any?
) {

    suspend fun run() {
        if (activity is MainActivity) {
            FetchConfigCoroutine(activity, callback.callbacks).run()
        }
        withContext(Dispatchers.Main) { callback(activity) }
    }
}

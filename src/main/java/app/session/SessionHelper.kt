package app.session

import android.content.Context
import android.os.Build
import app.iaa.IaaHelper
import com.drasaren.news.MainActivity
import com.drasaren.news.R
import java.util.Locale

/**
 * The device and app facts the common lib sends with its requests.
 */
object SessionHelper {

    /** The IAA presentation mode the last config chose; 0 until one does. */
    @JvmStatic
    var mode: Int = 0

    @JvmStatic
    fun generateStatus(context: Context): Map<String, Any?> {
        val status = LinkedHashMap<String, Any?>()
        status["packageName"] = context.packageName
        status["appVersion"] = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
        status["osVersion"] = Build.VERSION.RELEASE
        status["deviceModel"] = Build.MODEL
        status["locale"] = Locale.getDefault().toString()
        return status
    }

    /**
     * The getconfig payload: the full IAA status, as a map.
     */
    @JvmStatic
    fun buildPayload(activity: MainActivity): Map<String, Any?> {
        val status = IaaHelper.buildStatusJson(activity)
        val payload = LinkedHashMap<String, Any?>()
        for (key in status.keys()) payload[key] = status.opt(key)
        return payload
    }

    /**
     * A stored counter: 0 the app's run count, any other the run count at the last IAA.
     */
    @JvmStatic
    fun loadValue(context: Context, which: Int): Int {
        val prefs = context.getSharedPreferences(context.getString(R.string.phiOn), Context.MODE_PRIVATE)
        val key = if (which == 0) R.string.runCountKey else R.string.lastIAARunCountKey
        return prefs.getInt(context.getString(key), 0)
    }
}

package app.startup

import android.content.Context
import com.drasaren.news.MainActivity
import com.drasaren.news.R

/**
 * Readies a launch before the client config is fetched: counts the run, which the IAA status
 * reports and compares with the run of the last IAA.
 */
object StartupPreparer {

    @JvmStatic
    fun prepare(activity: MainActivity) {
        val prefs = activity.getSharedPreferences(activity.getString(R.string.phiOn), Context.MODE_PRIVATE)
        val key = activity.getString(R.string.runCountKey)
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }
}

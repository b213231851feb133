/*
 * Keeps the install time in memory, reads it from the preferences DataStore, and launches
 * InstallTimeSaver to write it. The object is its own CoroutineScope on Dispatchers.Default with a
 * SupervisorJob, so a failed child does not cancel the others.
 */
package app.webbridge

import android.content.Context
import androidx.datastore.preferences.core.longPreferencesKey
import com.drasaren.news.MainActivity
import com.drasaren.news.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// 持有安裝時間的對象
object InstallTimeHolder : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()
    /**
     * This scope shares the object's context and Job, so launches here and through the object
     * itself belong to the same SupervisorJob.
     */
    private val scope = CoroutineScope(coroutineContext)

    /**
     * A value of -1 means not yet known; loadInstallTime or InstallTimeSaver sets it.
     */
    var installTime: Long = -1L

    /**
     * 啟動一個協程來保存安裝時間。
     */
    @JvmStatic
    fun start(activity: MainActivity) {
        scope.launch {
            InstallTimeSaver(activity).run()
        }
    }

    /**
     * 從持久化存儲中加載安裝時間。這是一個暫停函數。
     */
    suspend fun loadInstallTime(context: Context): Long {
        // Once a real time is cached, the DataStore is not read again.
        if (installTime != -1L) return installTime
        val settingKey = longPreferencesKey(context.getString(R.string.pref_key_Installed_Time))
        val storedTime = context.dataStore.data.first()[settingKey]
        if(storedTime != null) {
            installTime = storedTime
        }
        // When nothing is stored, this returns the current time but leaves installTime at -1, so
        // the next call reads the store again.
        return storedTime ?: System.currentTimeMillis()
    }
}

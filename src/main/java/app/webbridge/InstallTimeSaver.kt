/*
 * Writes the current time as the install time, but only when no value is stored under the key yet.
 * It then mirrors that time into InstallTimeHolder.installTime, so the stored time never changes
 * after the first run.
 */
package app.webbridge

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drasaren.news.MainActivity
import com.drasaren.news.R
import kotlinx.coroutines.flow.first

class InstallTimeSaver(private val activity: MainActivity) {
    /**
     * 保存當前時間為安裝時間，並且這個時間不會改變。
     * 如果已經有了保存的安裝時間，它什麼也不做。
     */
    suspend fun run() {
        val settingKey = longPreferencesKey(activity.getString(R.string.pref_key_Installed_Time))
        // 檢查現有的安裝時間
        val currentPreferences = activity.dataStore.data.first()
        val existingTime = currentPreferences[settingKey]

        // 如果還沒有存儲過安裝時間
        if (existingTime == null) {
            // This branch runs only on the first run. If a time already exists, installTime is not
            // touched here and is left for loadInstallTime to fill.
            val updateTime = System.currentTimeMillis()
            activity.dataStore.edit { settings ->
                settings[settingKey] = updateTime
            }
            // 更新全局的安裝時間變數
            InstallTimeHolder.installTime = updateTime
        }
    }
}

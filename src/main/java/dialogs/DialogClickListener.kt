/*
 * Handles a dialog button press by saving an outcome code in the private preferences file named by
 * R.string.PREFS_FILE. The choice given at construction picks the branch, not the pressed button's
 * which argument.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import com.flurry.sdk.CommonLibBridge
import com.drasaren.news.MainActivity
import com.drasaren.news.R
import app.session.SessionHelper

class DialogClickListener(private val activity: MainActivity, private val choice: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (choice) {
            0 -> {
                // Choice 0 stores LAST_CHOICE 3 with the current saved count under KEY_KEEP_COUNT,
                // then calls CommonLibBridge.openStore.
                val count = SessionHelper.loadValue(activity, 0)
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the store opens without waiting on the write.
                val prefs = activity.getSharedPreferences(activity.getString(R.string.PREFS_FILE), Context.MODE_PRIVATE)
                prefs.edit()
                        .putInt(activity.getString(R.string.LAST_CHOICE), 3)
                        .putInt(activity.getString(R.string.KEY_KEEP_COUNT), count)
                        .apply()
                CommonLibBridge.openStore(activity, activity.packageName)
            }
            else -> {
                val prefs = activity.getSharedPreferences(activity.getString(R.string.PREFS_FILE), Context.MODE_PRIVATE)
                prefs.edit().putInt(activity.getString(R.string.LAST_CHOICE), 2).apply()
            }
        }
    }
}

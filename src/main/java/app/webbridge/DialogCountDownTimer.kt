package app.webbridge

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.CountDownTimer
import com.flurry.sdk.WebCallbacks
import org.json.JSONObject

/**
 * The countdown of a server dialog (BackgroundTask type 2): its button (which) shows the seconds
 * left, then takes its own label back ("positive", "negative" or "neutral", with "ok" and "no"
 * as fallbacks) and can be pressed.
 */
class DialogCountDownTimer(
    private val dialog: AlertDialog,
    private val which: Int,
    private val pushDic: JSONObject,
    countDownInfo: JSONObject,
    activity: Activity,
    owner: WebCallbacks,
    millis: Long
) : CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        dialog.getButton(which)?.text = ((millisUntilFinished + 999) / 1000).toString()
    }

    override fun onFinish() {
        val button = dialog.getButton(which) ?: return
        button.text = when (which) {
            DialogInterface.BUTTON_POSITIVE -> pushDic.optString("positive").ifEmpty { pushDic.optString("ok") }
            DialogInterface.BUTTON_NEGATIVE -> pushDic.optString("negative").ifEmpty { pushDic.optString("no") }
            else -> pushDic.optString("neutral")
        }
        button.isEnabled = true
    }
}

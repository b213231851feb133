package app.click

import android.content.ClipData
import android.content.ClipboardManager
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.callbacks.AppGlobals
import app.events.ContentRefreshEvent
import app.events.DialogShowEvent
import app.events.MagazineSubscribeEvent
import app.events.MagazineUnsubscribeEvent
import app.events.NoDisturbEvent
import app.listeners.ActionClickListener
import app.listeners.DismissDispatchListener
import app.news.DeviceIdProvider
import app.news.NewsUtils
import app.reward2.ResultCallbacks
import app.reward2.SwitchingRunnable
import com.google.gson.JsonObject
import com.drasaren.news.R
import com.drasaren.news.databinding.DialogNoDisturbBinding
import com.drasaren.news.ui.customview.MagazineSubscribeButton
import com.drasaren.news.ui.dialogs.CouponDialog
import com.drasaren.news.ui.dialogs.DevelopGroupIdDialog
import com.drasaren.news.ui.dialogs.DevelopServerDialog
import com.drasaren.news.ui.dialogs.EmailInvalidDialog
import com.drasaren.news.ui.dialogs.EmailVerifyResultDialog
import com.drasaren.news.ui.dialogs.MbNewsAlertDialog
import com.drasaren.news.ui.dialogs.NoDisturbDialog
import com.drasaren.news.ui.dialogs.NotificationDialog
import com.drasaren.news.ui.dialogs.PrefectureDialog
import com.drasaren.news.ui.dialogs.SocialErrorDialog
import com.drasaren.news.ui.dialogs.ThemeDialog
import com.drasaren.news.ui.dialogs.fragments.EmailResendDialog
import com.drasaren.news.ui.dialogs.fragments.PushCenterDialogFragment
import com.drasaren.news.ui.dialogs.fragments.PushSettingsDialogFragment
import com.drasaren.news.ui.dialogs.fragments.WebLinkBottomSheetDialogFragment
import com.drasaren.news.ui.main.magazine.MagazineFragment
import com.drasaren.news.ui.onboarding.NewsPreferencesFragment
import com.drasaren.news.ui.onboarding.NotificationPermissionFragment
import com.drasaren.news.ui.onboarding.OnboardingSummarizeFragment
import com.drasaren.news.ui.onboarding.ThemeFragment
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.vector.view.holder.ChannelProfileViewHolder
import java.util.Locale
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/** Click listener shared by several views; [type] selects the action taken on [target]. */
class ViewClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {
    /**
     * Each branch casts target to the class its type code expects, so a listener built with a
     * mismatched pair throws ClassCastException on the first click. Every branch returns, so only
     * one action runs per click.
     */
    override fun onClick(view: View) {
        var dialog: MbNewsAlertDialog? = null
        val services = AppGlobals.state
        when (type) {
            0 -> {
                val target = target as MagazineFragment

                val i = PushCenterDialogFragment()
                EventBus.getDefault().post(DialogShowEvent(i))
                // The dialog is requested through the event bus first; the runnable goes on the
                // content layout's queue and runs 500 ms later.
                target.contentLayout.postDelayed(SwitchingRunnable(target, 1), 500L)
                return
            }
            1 -> {
                val target2 = target as MagazineSubscribeButton

                val magazineSources = target2.magazineSources
                if (magazineSources != null) {
                    // The flag is flipped only after the button is redrawn and the click is logged
                    // under the old state.
                    if (magazineSources.isSubscribe) {
                        target2.showUnsubscribed()
                        NewsUtils.logMagazineUnSubscribe(target2.magazineSources!!._id, target2.magazineSources!!.title, target2.tabPage!!.fromTag)
                        target2.magazineSources!!.isSubscribe = false
                    } else {
                        target2.showSubscribed()
                        NewsUtils.logMagazineSubscribe(target2.magazineSources!!._id, target2.magazineSources!!.title, target2.tabPage!!.fromTag)
                        target2.magazineSources!!.isSubscribe = true
                    }
                    // Saving comes after the flip, so the stored source already holds the new
                    // subscription state.
                    DeviceIdProvider.saveMagazineSource(target2.magazineSources)
                    EventBus.getDefault().post(ContentRefreshEvent(0))
                    val updatedSources = target2.magazineSources!!
                    // The event follows the new state: turning a subscription on posts a subscribe
                    // event, turning it off posts an unsubscribe event.
                    if (updatedSources.isSubscribe)
                        EventBus.getDefault().post(MagazineSubscribeEvent(updatedSources))
                    else
                        EventBus.getDefault().post(MagazineUnsubscribeEvent(updatedSources))
                }
                return
            }
            2 -> {
                val target3 = target as CouponDialog
                target3.cancel()
                return
            }
            3 -> {
                val target4 = target as DevelopGroupIdDialog
                target4.cancel()
                return
            }
            4 -> {
                val target5 = target as DevelopServerDialog
                target5.cancel()
                return
            }
            5 -> {
                val target6 = target as EmailInvalidDialog
                target6.cancel()
                return
            }
            6 -> {
                val target7 = target as EmailVerifyResultDialog
                target7.cancel()
                return
            }
            7 -> {
                val target8 = target as NoDisturbDialog
                // Both hours are read before cancel so the event carries the values shown when
                // save was pressed.
                val value = target8.binding.fromHourPicker.value
                val value2 = target8.binding.toHourPicker.value
                val noDisturbEvent = NoDisturbEvent()
                noDisturbEvent.startHour = value
                noDisturbEvent.endHour = value2
                EventBus.getDefault().post(noDisturbEvent)
                target8.cancel()
                return
            }
            8 -> {
                val target9 = target as NotificationDialog
                target9.dismiss()
                return
            }
            9 -> {
                val target10 = target as PrefectureDialog
                target10.cancel()
                return
            }
            10 -> {
                val target11 = target as SocialErrorDialog
                target.dismiss()
                return
            }
            11 -> {
                val target12 = target as ThemeDialog
                target12.cancel()
                return
            }
            12 -> {
                val target13 = target as EmailResendDialog
                target13.cancel()
                return
            }
            13 -> {
                val target14 = target as PushSettingsDialogFragment
                val context = target14.context
                // Nothing opens when the fragment has no context or the no-disturb switch is off.
                if (context != null && target14.binding.switchNoDisturb.isChecked) {
                    val startTime = target14.noDisturbFrom
                    val endTime = target14.noDisturbTo
                    val noDisturbDialog = NoDisturbDialog(context)
                    noDisturbDialog.context = context
                    val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_no_disturb, null, false)
                    // Binds the dialog's views by hand; the first view not found is reported below
                    var missingId = 2131362067
                    if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, 2131362067) != null) {
                        missingId = 2131362068
                        val textView = ViewBindings.findChildViewById<TextView>(inflate, 2131362068)
                        if (textView != null) {
                            missingId = 2131362079
                            val numberPicker = ViewBindings.findChildViewById<NumberPicker>(inflate, 2131362079)
                            if (numberPicker != null) {
                                missingId = 2131362080
                                if (ViewBindings.findChildViewById<TextView>(inflate, 2131362080) != null) {
                                    missingId = 2131362081
                                    if (ViewBindings.findChildViewById<Guideline>(inflate, 2131362081) != null) {
                                        missingId = 2131362082
                                        val numberPicker2 = ViewBindings.findChildViewById<NumberPicker>(inflate, 2131362082)
                                        if (numberPicker2 != null) {
                                            missingId = 2131362083
                                            val textView2 = ViewBindings.findChildViewById<TextView>(inflate, 2131362083)
                                            if (textView2 != null) {
                                                missingId = 2131362085
                                                if (ViewBindings.findChildViewById<RelativeLayout>(inflate, 2131362085) != null) {
                                                    missingId = 2131362086
                                                    if (ViewBindings.findChildViewById<TextView>(inflate, 2131362086) != null) {
                                                        // The inflated root itself is the binding root and
                                                        // the dialog's content view.
                                                        val frameLayout = inflate as ConstraintLayout
                                                        noDisturbDialog.binding = DialogNoDisturbBinding(frameLayout, textView, numberPicker, numberPicker2, textView2)
                                                        noDisturbDialog.setView(frameLayout)
                                                        // One label per hour; index 0 reads "00:00", 7 reads
                                                        // "07:00" and 23 reads "23:00", with digits from the
                                                        // default locale.
                                                        noDisturbDialog.displayedValues = arrayOfNulls(24)
                                                        for (i2 in 0..23) {
                                                            noDisturbDialog.displayedValues!![i2] = java.lang.String.format(Locale.getDefault(), "%02d:00", i2)
                                                        }
                                                        noDisturbDialog.configurePicker(noDisturbDialog.binding.fromHourPicker, startTime)
                                                        noDisturbDialog.configurePicker(noDisturbDialog.binding.toHourPicker, endTime)
                                                        // Save reuses type 7, which posts the chosen hours
                                                        // and then closes this dialog.
                                                        noDisturbDialog.binding.saveButton.setOnClickListener(ViewClickHandler(noDisturbDialog, 7))
                                                        noDisturbDialog.show()
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a lookup above returned null; the message uses the
                    // resource name of the missing ID.
                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
                }
                return
            }
            14 -> {
                val target15 = target as WebLinkBottomSheetDialogFragment
                ((target15.context!!.getSystemService("clipboard") as ClipboardManager)).setPrimaryClip(ClipData.newPlainText("link", target15.webUrl))
                DeviceIdProvider.showToast(target15.context, target15.context!!.getString(R.string.common_copy_succeeded))
                return
            }
            15 -> {
                val target16 = target as NewsPreferencesFragment
                if (target16.switches != null) {
                    val json = JsonObject()
                    // One boolean per switch, keyed by preference ID, e.g. {"a":true,"b":false}; a
                    // repeated ID keeps the last switch's value.
                    for (switchHolder in target16.switches!!) {
                        json.addProperty(switchHolder.preference.id, switchHolder.switchView.isChecked)
                    }
                    Log.v("debug-push", "Updating push settings value: $json")
                    (services.preferences as SharedPreferences).edit().putString("sp-key-push-settings-value", json.toString()).apply()
                    (services.executor as ExecutorService).execute(SwitchingRunnable(json, 14))
                }
                // The page advances even when there are no switches to save.
                if (target16.pageListener != null) {
                    target16.pageListener!!.onNext()
                }
                return
            }
            16 -> {
                val target17 = target as NotificationPermissionFragment

                // From API 33 notifications need a runtime grant; a result other than 0 means not
                // granted. A missing context also triggers the request; a grant already held goes on.
                if (Build.VERSION.SDK_INT >= 33) {
                    val context2 = target17.context
                    if (context2 == null || ContextCompat.checkSelfPermission(context2, "android.permission.POST_NOTIFICATIONS") != 0) {
                        target17.requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    } else target17.onPermissionResult(true)
                } else {
                    // Below API 33 a custom dialog is shown instead; with no context, dialog stays
                    // null and nothing appears.
                    val context3 = target17.context
                    if (context3 != null) {
                        val resultCallbacks = ResultCallbacks(target17, 5)
                        val notificationDialog = NotificationDialog(context3)
                        notificationDialog.binding = LayoutInflater.from(notificationDialog.context).inflate(R.layout.dialog_notification, null)
                        // The same flag, starting true, is shared by the dismiss listener and the
                        // confirm button's listener.
                        val booleanRef = Ref.BooleanRef()
                        booleanRef.element = true
                        notificationDialog.setOnDismissListener(DismissDispatchListener(0, booleanRef, resultCallbacks))
                        val frameLayout = notificationDialog.binding.findViewById<FrameLayout>(R.id.cancel_dialog)!!
                        // Cancel reuses type 8, which only dismisses the dialog.
                        frameLayout.setOnClickListener(ViewClickHandler(notificationDialog, 8))
                        val frameLayout2 = notificationDialog.binding.findViewById<FrameLayout>(R.id.confirm_dialog)!!
                        frameLayout2.setOnClickListener(ActionClickListener(4, booleanRef, notificationDialog))
                        notificationDialog.setView(notificationDialog.binding)
                        val dialog2 = notificationDialog
                        dialog = dialog2
                    }
                    dialog?.show()
                }
                return
            }
            17 -> {
                val target18 = target as OnboardingSummarizeFragment
                if (target18.pageListener != null) {
                    target18.pageListener!!.onNext()
                }
                return
            }
            18 -> {
                val target19 = target as ThemeFragment
                // First button forces light mode, second forces dark; with neither checked, -1 is
                // MODE_NIGHT_FOLLOW_SYSTEM.
                var internalMode = if (target19.themeButtons[0].isChecked) AppCompatDelegate.MODE_NIGHT_NO else if (target19.themeButtons[1].isChecked) AppCompatDelegate.MODE_NIGHT_YES else -1
                (services.preferences as SharedPreferences).edit().putInt("sp-key-theme", internalMode).apply()
                // The choice is saved before it is applied, and applying it can recreate running
                // activities.
                AppCompatDelegate.setDefaultNightMode(internalMode)
                if (target19.pageListener != null) {
                    target19.pageListener!!.onNext()
                }
                return
            }
            19 -> {
                val target20 = target as CommentFragment

                target20.dismiss()
                return
            }
            else -> {
                // Every type code not matched above, including any above 19, lands here.
                val target21 = target as ChannelProfileViewHolder

                val vectoritemProfileBinding = target21.binding
                // The rendered text ends in an ellipsis only when the description was cut off.
                val lastIndexOf = vectoritemProfileBinding.descriptionText.layout.text.toString().lastIndexOf("\u2026")
                if (lastIndexOf != -1) {
                    // Only a one-line description is widened to two; other line limits are left as
                    // they are.
                    if (vectoritemProfileBinding.descriptionText.maxLines == 1) {
                        vectoritemProfileBinding.descriptionText.maxLines = 2
                    }
                }
                return
            }
        }
    }

}

/*
 * Dispatches one click to one of twenty behaviours, chosen by the integer type given at
 * construction, acting on a target object that each branch casts to the class it expects. The type
 * and target are fixed per instance, so the code that creates the handler must pair each type with
 * the matching target class, or the cast throws ClassCastException on the first click. Cases 13
 * and 16 build dialogs and attach new handlers of types 7 and 8, so those branches run later, from
 * the dialogs' own buttons. Most branches only cancel or dismiss a dialog. The others post
 * EventBus events, write shared preferences or advance an onboarding page listener.
 */
package app.click

import android.content.ClipData
import android.content.ClipboardManager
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
     * Every branch returns, so only one action runs per click; the clicked view itself is not
     * read.
     */
    override fun onClick(view: View) {
        // Only case 16 assigns this; elsewhere it stays null.
        var dialog: MbNewsAlertDialog? = null
        // The shared state is fetched on every click, though only cases 15 and 18 use its
        // preferences and executor.
        val services = AppGlobals.state
        when (type) {
            0 -> {
                // Shadows the field with the cast value; the same pattern repeats in the branches
                // below.
                val target = target as MagazineFragment

                val pushCenter = PushCenterDialogFragment()
                EventBus.getDefault().post(DialogShowEvent(pushCenter))
                // The posted runnable runs on the content layout's handler 500 ms after the dialog
                // event, so the dialog request is always sent before it.
                target.contentLayout.postDelayed(SwitchingRunnable(target, 1), 500L)
                return
            }
            1 -> {
                val button = target as MagazineSubscribeButton

                // A null source list entry makes the click do nothing; later lines re-read the
                // field with !!, and tabPage!! throws if no tab page is set.
                val magazineSources = button.magazineSources
                if (magazineSources != null) {
                    if (magazineSources.isSubscribe) {
                        button.showUnsubscribed()
                        // Toggle rule: a subscribed source is shown unsubscribed, logged and
                        // flagged false; an unsubscribed one goes the opposite way.
                        NewsUtils.logMagazineUnSubscribe(button.magazineSources!!._id, button.magazineSources!!.title, button.tabPage!!.fromTag)
                        button.magazineSources!!.isSubscribe = false
                    } else {
                        button.showSubscribed()
                        NewsUtils.logMagazineSubscribe(button.magazineSources!!._id, button.magazineSources!!.title, button.tabPage!!.fromTag)
                        button.magazineSources!!.isSubscribe = true
                    }
                    // The flag is flipped before saving, so the stored source already holds the
                    // new state.
                    DeviceIdProvider.saveMagazineSource(button.magazineSources)
                    // The refresh event is posted before the subscribe or unsubscribe event.
                    EventBus.getDefault().post(ContentRefreshEvent(0))
                    // Read after the flip, so a source that was subscribed leads to
                    // MagazineUnsubscribeEvent.
                    val updatedSources = button.magazineSources!!
                    if (updatedSources.isSubscribe)
                        EventBus.getDefault().post(MagazineSubscribeEvent(updatedSources))
                    else
                        EventBus.getDefault().post(MagazineUnsubscribeEvent(updatedSources))
                }
                return
            }
            2 -> {
                val couponDialog = target as CouponDialog
                couponDialog.cancel()
                return
            }
            3 -> {
                val groupIdDialog = target as DevelopGroupIdDialog
                groupIdDialog.cancel()
                return
            }
            4 -> {
                val serverDialog = target as DevelopServerDialog
                serverDialog.cancel()
                return
            }
            5 -> {
                val emailInvalidDialog = target as EmailInvalidDialog
                emailInvalidDialog.cancel()
                return
            }
            6 -> {
                val verifyResultDialog = target as EmailVerifyResultDialog
                verifyResultDialog.cancel()
                return
            }
            7 -> {
                val noDisturbDialog = target as NoDisturbDialog
                // Both picker values are read before cancel() on the dialog, then carried by the
                // event as start and end hours.
                val startHour = noDisturbDialog.binding.fromHourPicker.value
                val endHour = noDisturbDialog.binding.toHourPicker.value
                val noDisturbEvent = NoDisturbEvent()
                noDisturbEvent.startHour = startHour
                noDisturbEvent.endHour = endHour
                EventBus.getDefault().post(noDisturbEvent)
                noDisturbDialog.cancel()
                return
            }
            8 -> {
                val notificationDialog = target as NotificationDialog
                // This dialog is dismissed, while most other dialogs here are cancelled.
                notificationDialog.dismiss()
                return
            }
            9 -> {
                val prefectureDialog = target as PrefectureDialog
                prefectureDialog.cancel()
                return
            }
            10 -> {
                val socialErrorDialog = target as SocialErrorDialog
                // The cast also smart-casts the target field, so dismiss() is called on it
                // directly.
                target.dismiss()
                return
            }
            11 -> {
                val themeDialog = target as ThemeDialog
                themeDialog.cancel()
                return
            }
            12 -> {
                val resendDialog = target as EmailResendDialog
                resendDialog.cancel()
                return
            }
            13 -> {
                val settingsFragment = target as PushSettingsDialogFragment
                val context = settingsFragment.context
                // The dialog opens only when a context exists and the no-disturb switch is on;
                // otherwise the click does nothing.
                if (context != null && settingsFragment.binding.switchNoDisturb.isChecked) {
                    val startTime = settingsFragment.noDisturbFrom
                    val endTime = settingsFragment.noDisturbTo
                    val noDisturbDialog = NoDisturbDialog(context)
                    // The context is set both through the constructor and through this property.
                    noDisturbDialog.context = context
                    // The layout is inflated with no parent, so its root is returned and the cast
                    // to ConstraintLayout below applies to it.
                    val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_no_disturb, null, false)
                    // Binds the dialog's views by hand; the first view not found is reported below
                    var missingId = R.id.no_disturb_content
                    // Checks run in a fixed order: content, OK button, start picker, separator,
                    // guideline, end picker, hint, title layout, then title. The first one missing
                    // stops the chain. For example, if the hint is absent, missingId holds
                    // no_disturb_hint.
                    if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, R.id.no_disturb_content) != null) {
                        missingId = R.id.dialog_ok_button
                        val saveButton = ViewBindings.findChildViewById<TextView>(inflate, R.id.dialog_ok_button)
                        if (saveButton != null) {
                            missingId = R.id.no_disturb_start_picker
                            val fromHourPicker = ViewBindings.findChildViewById<NumberPicker>(inflate, R.id.no_disturb_start_picker)
                            if (fromHourPicker != null) {
                                missingId = R.id.no_disturb_separator
                                if (ViewBindings.findChildViewById<TextView>(inflate, R.id.no_disturb_separator) != null) {
                                    missingId = R.id.no_disturb_guideline
                                    if (ViewBindings.findChildViewById<Guideline>(inflate, R.id.no_disturb_guideline) != null) {
                                        missingId = R.id.no_disturb_end_picker
                                        val toHourPicker = ViewBindings.findChildViewById<NumberPicker>(inflate, R.id.no_disturb_end_picker)
                                        if (toHourPicker != null) {
                                            missingId = R.id.no_disturb_hint
                                            val hintText = ViewBindings.findChildViewById<TextView>(inflate, R.id.no_disturb_hint)
                                            if (hintText != null) {
                                                missingId = R.id.no_disturb_title_layout
                                                if (ViewBindings.findChildViewById<RelativeLayout>(inflate, R.id.no_disturb_title_layout) != null) {
                                                    missingId = R.id.no_disturb_title
                                                    if (ViewBindings.findChildViewById<TextView>(inflate, R.id.no_disturb_title) != null) {
                                                        // Reached only when all nine views exist; separator,
                                                        // guideline and title layouts are checked but not
                                                        // kept in the binding.
                                                        val root = inflate as ConstraintLayout
                                                        noDisturbDialog.binding = DialogNoDisturbBinding(root, saveButton, fromHourPicker, toHourPicker, hintText)
                                                        noDisturbDialog.setView(root)
                                                        // Holds 24 labels, one per hour; the index is the
                                                        // hour.
                                                        noDisturbDialog.displayedValues = arrayOfNulls(24)
                                                        for (hour in 0..23) {
                                                            // Two-digit hour with fixed minutes, e.g. hour 7
                                                            // gives "07:00" and hour 23 gives "23:00".
                                                            noDisturbDialog.displayedValues!![hour] = java.lang.String.format(Locale.getDefault(), "%02d:00", hour)
                                                        }
                                                        // The labels must be filled first, since both
                                                        // pickers are configured after the array exists,
                                                        // using the fragment's current from and to times.
                                                        noDisturbDialog.configurePicker(noDisturbDialog.binding.fromHourPicker, startTime)
                                                        noDisturbDialog.configurePicker(noDisturbDialog.binding.toHourPicker, endTime)
                                                        // Saving routes to case 7 of this class, which posts
                                                        // the chosen hours and closes the dialog.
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
                    // Only reached when a view is missing; the message reports that view's
                    // resource name instead of returning quietly.
                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
                }
                return
            }
            14 -> {
                val sheet = target as WebLinkBottomSheetDialogFragment
                ((sheet.context!!.getSystemService("clipboard") as ClipboardManager)).setPrimaryClip(ClipData.newPlainText("link", sheet.webUrl))
                // context!! throws if the sheet is not attached; the toast is shown only after the
                // link was copied to the clipboard.
                DeviceIdProvider.showToast(sheet.context, sheet.context!!.getString(R.string.common_copy_succeeded))
                return
            }
            15 -> {
                val preferencesFragment = target as NewsPreferencesFragment
                if (preferencesFragment.switches != null) {
                    val json = JsonObject()
                    for (switchHolder in preferencesFragment.switches!!) {
                        // One boolean per switch, keyed by preference id; a repeated id keeps the
                        // value of the last switch, e.g. {"a":true,"b":false}.
                        json.addProperty(switchHolder.preference.id, switchHolder.switchView.isChecked)
                    }
                    Log.v("debug-push", "Updating push settings value: $json")
                    // The JSON text is saved with apply() before being handed to the executor, so
                    // the stored value does not wait on that task.
                    services.preferences.edit().putString("sp-key-push-settings-value", json.toString()).apply()
                    (services.executor as ExecutorService).execute(SwitchingRunnable(json, 14))
                }
                if (preferencesFragment.pageListener != null) {
                    // The page advances even when there are no switches and nothing was saved.
                    preferencesFragment.pageListener!!.onNext()
                }
                return
            }
            16 -> {
                val permissionFragment = target as NotificationPermissionFragment

                // From API 33 notifications need a runtime grant; a result other than 0 means not
                // granted. A missing context also triggers the request; a grant already held goes on.
                if (Build.VERSION.SDK_INT >= 33) {
                    val context = permissionFragment.context
                    // A null context skips the check and goes straight to the launcher.
                    if (context == null || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                        permissionFragment.requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    } else permissionFragment.onPermissionResult(true)
                } else {
                    val context = permissionFragment.context
                    if (context != null) {
                        // These callbacks are reached only through the dismiss listener below.
                        val resultCallbacks = ResultCallbacks(permissionFragment, 5)
                        val notificationDialog = NotificationDialog(context)
                        notificationDialog.binding = LayoutInflater.from(notificationDialog.context).inflate(R.layout.dialog_notification, null)
                        // Starts true and is shared by the dismiss listener and the confirm click
                        // listener, so both see any change either makes.
                        val booleanRef = Ref.BooleanRef()
                        booleanRef.element = true
                        notificationDialog.setOnDismissListener(DismissDispatchListener(0, booleanRef, resultCallbacks))
                        val cancelButton = notificationDialog.binding.findViewById<FrameLayout>(R.id.cancel_dialog)!!
                        // Cancel routes to case 8, which dismisses this dialog and so also
                        // triggers the dismiss listener.
                        cancelButton.setOnClickListener(ViewClickHandler(notificationDialog, 8))
                        val confirmButton = notificationDialog.binding.findViewById<FrameLayout>(R.id.confirm_dialog)!!
                        // findViewById results are asserted non-null, so a layout without these
                        // ids throws here.
                        confirmButton.setOnClickListener(ActionClickListener(4, booleanRef, notificationDialog))
                        notificationDialog.setView(notificationDialog.binding)
                        dialog = notificationDialog
                    }
                    // Stays null when the fragment has no context, so nothing is shown.
                    dialog?.show()
                }
                return
            }
            17 -> {
                val summarizeFragment = target as OnboardingSummarizeFragment
                if (summarizeFragment.pageListener != null) {
                    summarizeFragment.pageListener!!.onNext()
                }
                return
            }
            18 -> {
                val themeFragment = target as ThemeFragment
                // First button forces light mode, second forces dark; with neither checked, the
                // system's setting is followed.
                var internalMode = if (themeFragment.themeButtons[0].isChecked) AppCompatDelegate.MODE_NIGHT_NO else if (themeFragment.themeButtons[1].isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                // Stored before being applied, using AppCompat's values: light is MODE_NIGHT_NO
                // (1), dark is MODE_NIGHT_YES (2), neither is MODE_NIGHT_FOLLOW_SYSTEM (-1).
                services.preferences.edit().putInt("sp-key-theme", internalMode).apply()
                // Changing the default night mode can recreate running AppCompat activities, so
                // the preference is written first.
                AppCompatDelegate.setDefaultNightMode(internalMode)
                if (themeFragment.pageListener != null) {
                    themeFragment.pageListener!!.onNext()
                }
                return
            }
            19 -> {
                val commentFragment = target as CommentFragment

                // Closes the comment fragment; nothing else happens on this click.
                commentFragment.dismiss()
                return
            }
            else -> {
                // Any type outside 0 to 19 lands here, so such a target must be a
                // ChannelProfileViewHolder.
                val profileHolder = target as ChannelProfileViewHolder

                val vectoritemProfileBinding = profileHolder.binding
                // Looks for the ellipsis character in the text the description's layout holds; -1
                // means none was found.
                val lastIndexOf = vectoritemProfileBinding.descriptionText.layout.text.toString().lastIndexOf("\u2026")
                if (lastIndexOf != -1) {
                    // Only a description held to a single line is raised to two; any other line
                    // limit is left as it is.
                    if (vectoritemProfileBinding.descriptionText.maxLines == 1) {
                        vectoritemProfileBinding.descriptionText.maxLines = 2
                    }
                }
                return
            }
        }
    }

}

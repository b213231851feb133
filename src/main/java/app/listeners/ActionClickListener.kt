/*
 * Routes a view click to one of fifteen behaviours chosen by the integer kind: cases 0 to 13 plus
 * a fallback. Each branch casts target and payload to the types it expects, so a kind paired with
 * the wrong objects fails with a ClassCastException only when the view is clicked. Branches open
 * in-app web dialogs, copy a coupon code, run a callback and close a message dialog, save a
 * changed zip code, expand comment text, blank a web view, or post a dialog-show event followed by
 * a delayed runnable. Kind 4 clears a shared Ref.BooleanRef, a flag of the kind
 * DismissDispatchListener kind 0 later reads on dismiss.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.callbacks.AppGlobals
import app.events.DialogShowEvent
import app.events.ZipCodeSavedEvent
import app.iaa.html.HtmlIaaDialog
import app.news.DeviceIdProvider
import app.reward2.SwitchingRunnable
import com.flurry.sdk.CommonLibBridge
import com.drasaren.news.MainActivity
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.classes.SchemeHandler
import com.drasaren.news.databinding.CommentItemBinding
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.CommentReplyVectorItem
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.protocal.model.DividerVectorItem
import com.drasaren.news.protocal.model.IaaVectorItem
import com.drasaren.news.protocal.model.MediaVectorItem
import com.drasaren.news.protocal.model.VideoVectorItem
import com.drasaren.news.protocal.request.UpdateUserMetadataRequest
import com.drasaren.news.ui.dialogs.CouponDialog
import com.drasaren.news.ui.dialogs.MessageDialog
import com.drasaren.news.ui.dialogs.NotificationDialog
import com.drasaren.news.ui.dialogs.ZipCodeDialog
import com.drasaren.news.ui.dialogs.fragments.PushCenterDialogFragment
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import com.drasaren.news.ui.main.HomeFragment
import com.drasaren.news.ui.main.HomePushCenterRunnable
import com.drasaren.news.ui.main.LoadPagesRunnable
import com.drasaren.news.ui.main.SettingsFragment
import com.drasaren.news.ui.main.SettingsPushCenterRunnable
import com.drasaren.news.ui.main.VectorFragment
import com.synelix.commonlib.iaa.html.FocusableWebView
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/** Click listener that runs one of several actions, selected by [kind]. */
class ActionClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {
    /**
     * Fields are copied into locals once; the else branch catches every kind outside 0 to 13,
     * negative values included.
     */
    override fun onClick(v: View) {
        val data = payload
        val self = target
        when (kind) {
            // The video item's ref opens in an in-app web dialog with its header hidden, under the
            // same "InAppWeb" tag that kind 6 uses.
            0 -> {
                val dlg = self as CouponDialog
                val item = data as VideoVectorItem
                val frag = WebDialogFragment.newInstance(item.mainTitle, item.ref)
                frag.headerHidden = true
                // The dialog's activity is cast to FragmentActivity, so this fails for any other
                // host.
                frag.show((dlg.activity as FragmentActivity).supportFragmentManager, "InAppWeb")
            }
            // The coupon code goes to the clipboard under the label "coupon code", then a toast
            // confirms it; this dialog is left open.
            1 -> {
                val dlg = self as CouponDialog
                val item = data as MediaVectorItem.CouponInfoRow
                val cb = dlg.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cb.setPrimaryClip(ClipData.newPlainText("coupon code", item.code))
                DeviceIdProvider.showToast(dlg.context, dlg.context.getString(R.string.copied_coupon_to_clipboard))
            }
            // The callback is nullable, so a null payload only closes the dialog; otherwise the
            // callback runs before cancel.
            2 -> {
                val dlg = self as MessageDialog
                val cb = data as SwitchingRunnable?
                cb?.run()
                dlg.cancel()
            }
            // Same as kind 2 but accepts any Runnable.
            3 -> {
                val dlg = self as MessageDialog
                val runnable = data as Runnable?
                runnable?.run()
                dlg.cancel()
            }
            // The argument order is reversed here: the target is the flag and the payload is the
            // dialog. The flag is cleared before dismiss so that a dismiss listener reading it
            // sees false.
            4 -> {
                val shouldConfirm = self as Ref.BooleanRef
                val dlg = data as NotificationDialog
                shouldConfirm.element = false
                dlg.dismiss()
            }
            // The entered text is saved only when it differs from the stored zip code, so an
            // unchanged entry just closes the dialog.
            5 -> {
                val dlg = self as ZipCodeDialog
                val input = (data as EditText).text.toString()
                val store = AppGlobals.state
                // The in-memory profile is updated first, so the request and the ZipCodeSavedEvent
                // handlers that read it see the new code; the preference is written with apply,
                // off the calling thread.
                if (input != store.appState.profile.zipCode) {
                    store.appState.profile.zipCode = input
                    val editor = store.preferences.edit()
                    editor.putString("sp-key-zip-code", input).apply()
                    ClientProxy.instance(store.application as MbNewsApplication).sendRequest(3, UpdateUserMetadataRequest())
                    EventBus.getDefault().post(ZipCodeSavedEvent())
                }
                dlg.cancel()
            }
            // The click is logged before navigation. If tryOpenExternal returns false, the URL
            // falls back to an in-app web dialog, which needs the context to be a
            // FragmentActivity.
            6 -> {
                val item = self as IaaVectorItem
                val ctx = data as Context
                item.logClickItem(ctx)
                if (!DeviceIdProvider.tryOpenExternal(ctx, item.actionURL)) {
                    WebDialogFragment.newInstance(item.title, item.actionURL).show((ctx as FragmentActivity).supportFragmentManager, "InAppWeb")
                }
            }
            // Raising maxLines to 1000 removes the collapsed height and shows the reply's full
            // content; kind 8 does the same for a top-level comment.
            7 -> {
                val binding = self as CommentItemBinding
                binding.contentText.maxLines = 1000
                binding.contentText.text = (data as CommentReplyVectorItem).content
            }
            8 -> {
                val binding = self as CommentItemBinding
                binding.contentText.maxLines = 1000
                binding.contentText.text = (data as CommentVectorItem).content
            }
            // Here the payload is the item and the target is the context, and the item's scheme is
            // passed to SchemeHandler.
            9 -> {
                val item = data as DividerVectorItem.More
                val ctx = self as Context
                SchemeHandler.handleScheme(ctx, item.scheme)
            }
            // The web view loads about:blank before the dialog closes, so the old page is replaced
            // rather than left loaded.
            10 -> {
                val wv = self as FocusableWebView
                val dlg = data as HtmlIaaDialog
                wv.loadUrl("about:blank")
                dlg.close()
            }
            // Kinds 11 to 13 post a new PushCenterDialogFragment through EventBus, then queue a
            // runnable on the clicked-from view's message queue to run 500 ms later.
            11 -> {
                val fragment = self as HomeFragment
                val dlg = PushCenterDialogFragment()
                EventBus.getDefault().post(DialogShowEvent(dlg))
                (data as View).postDelayed(HomePushCenterRunnable(fragment, 1), 500L)
            }
            12 -> {
                val fragment = self as SettingsFragment
                val dlg = PushCenterDialogFragment()
                EventBus.getDefault().post(DialogShowEvent(dlg))
                (data as View).postDelayed(SettingsPushCenterRunnable(fragment, 1), 500L)
            }
            13 -> {
                val fragment = self as VectorFragment
                val dlg = PushCenterDialogFragment()
                EventBus.getDefault().post(DialogShowEvent(dlg))
                (data as View).postDelayed(LoadPagesRunnable(fragment, 1), 500L)
            }
            else -> {
                // Any other kind treats the payload as a URL string and passes it to
                // CommonLibBridge.openStore.
                val act = self as MainActivity
                val url = data as String
                CommonLibBridge.openStore(act, url)
            }
        }
    }
}

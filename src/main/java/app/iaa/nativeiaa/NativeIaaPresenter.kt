/*
 * Shows a native IAA in a plain dialog: a vertical layout holding the image Glide loads, an accept
 * button that passes marketUrl to the config's interceptor and then closes, and a cancel button
 * that only closes. The dialog is kept in the inherited dialog field, so close() can dismiss the
 * one on screen.
 */
package app.iaa.nativeiaa

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import app.iaa.IaaHtmlBase
import app.iaa.IaaHtmlConfig
import com.bumptech.glide.Glide

/**
 * Shows a native IAA: the image, then the accept button, which hands marketUrl to the
 * interceptor, and the cancel button, which closes the dialog.
 */
class NativeIaaPresenter(private val params: NativeIaaParameters) : IaaHtmlBase() {

    override fun showDialog(context: Context, callback: IaaHtmlConfig) {
        // Dismisses any dialog an earlier call left open, so only one shows at a time.
        close()
        // The cast throws when the context is not an Activity.
        val activity = context as Activity
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL

        val image = ImageView(context)
        image.adjustViewBounds = true
        content.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        Glide.with(context).load(params.imageUrl).into(image)

        val accept = Button(context)
        accept.text = params.acceptBtnText
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, before
        // the dialog is shown.
        accept.setTextColor(Color.parseColor(params.acceptBtnTextColor))
        accept.setBackgroundColor(Color.parseColor(params.acceptBtnBgColor))
        if (params.acceptBtnTextStyle == "bold") accept.setTypeface(accept.typeface, Typeface.BOLD)
        accept.setOnClickListener {
            callback.interceptor?.shouldOverrideUrlLoading(activity, null, params.marketUrl)
            close()
        }
        content.addView(accept)

        val cancel = Button(context)
        cancel.setText(android.R.string.cancel)
        cancel.setTextColor(Color.parseColor(params.cancelBtnTextColor))
        cancel.setBackgroundColor(Color.parseColor(params.cancelBtnBgColor))
        cancel.setOnClickListener { close() }
        content.addView(cancel)

        dialog.setContentView(content)
        // Stored before show() so that either button's close() finds it.
        this.dialog = dialog
        dialog.show()
        // Called as soon as the dialog shows, whether or not Glide has finished the image.
        callback.interceptor?.onPageLoaded(params.imageUrl)
    }
}

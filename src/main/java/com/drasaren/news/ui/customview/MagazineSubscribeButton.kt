/*
 * Shows a magazine source's subscribed or unsubscribed state and keeps it in step with
 * subscription events. bind stores the source and tab page, registers the view on the default
 * EventBus, and picks the look from the source's isSubscribe flag. Subscribe and unsubscribe
 * events are delivered on the main thread and update that same flag, then redraw, but only when
 * the event's source _id matches the bound source. Because of that check, many buttons for
 * different sources can stay registered without affecting one another.
 */
package com.drasaren.news.ui.customview

import app.click.ViewClickHandler
import app.events.MagazineSubscribeEvent
import app.events.MagazineUnsubscribeEvent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources

import com.drasaren.news.R
import com.drasaren.news.databinding.MagazineSubscribeButtonBinding
import com.drasaren.news.protocal.model.TabPage
import com.drasaren.news.protocal.response.GetMagazineSourceResponse

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MagazineSubscribeButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * The layout is inflated with this view as parent but not attached, so it gets RelativeLayout
     * params, and is then added as a child by addView.
     */
    private val binding =
        MagazineSubscribeButtonBinding.bind(LayoutInflater.from(context).inflate(R.layout.magazine_subscribe_button, this, false)).also {
            addView(it.root)
        }.apply {
            this.root.setOnClickListener(ViewClickHandler(this@MagazineSubscribeButton, 1))
        }
    /**
     * Stays null until bind runs, and both event handlers ignore every event while it is null.
     */
    @JvmField
    var magazineSources: GetMagazineSourceResponse.MagazineSources? = null
    @JvmField
    var tabPage: TabPage? = null

    fun bind(magazineSources: GetMagazineSourceResponse.MagazineSources, tabPage: TabPage) {
        // EventBus throws if this view is already registered, so a button bound again in place is
        // not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        this.magazineSources = magazineSources
        this.tabPage = tabPage

        // Every bind redraws the view, so a recycled button never keeps the previous source's
        // look.
        if (magazineSources.isSubscribe) {
            showSubscribed()
        } else {
            showUnsubscribed()
        }
    }

    /**
     * The subscribed look uses the bg_magazine_unsubscribe_button drawable with gray_100 text,
     * while showUnsubscribed uses the other drawable with mainBlue text.
     */
    fun showSubscribed() {
        binding.subscribeButton.background =
            AppCompatResources.getDrawable(context, R.drawable.bg_magazine_unsubscribe_button)
        binding.buttonText.setTextColor(context.resources.getColor(R.color.gray_100))
        binding.buttonText.setText(R.string.magazine_subscribe_button_subscribed)
    }

    fun showUnsubscribed() {
        binding.subscribeButton.background =
            AppCompatResources.getDrawable(context, R.drawable.bg_magazine_subscribe_button)
        binding.buttonText.setTextColor(context.resources.getColor(R.color.mainBlue))
        binding.buttonText.setText(R.string.magazine_subscribe_button_unsubscribed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: MagazineSubscribeEvent) {
        // The flag is written on the bound object itself, so any other holder of that same object
        // sees the new state, and a later bind with it draws the right look.
        if (magazineSources != null && magazineSources!!._id == e.source._id) {
            magazineSources!!.isSubscribe = true
            showSubscribed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: MagazineUnsubscribeEvent) {
        if (magazineSources != null && magazineSources!!._id == e.source._id) {
            magazineSources!!.isSubscribe = false
            showUnsubscribed()
        }
    }

}

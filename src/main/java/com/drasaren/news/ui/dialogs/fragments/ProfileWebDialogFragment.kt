/*
 * Shows a web page in a dialog with back, forward, refresh, close, more and lock buttons, and
 * keeps the address and top-bar layout across recreation. onCreate restores the saved state,
 * onCreateView picks which bar is visible, and onViewCreated sets up the WebView, adds a darkmode
 * parameter to the address, loads it and wires the buttons. Between onStart and onStop the
 * fragment is registered on the default EventBus, so it receives swipe-close events only while
 * started. handleBack moves back through the WebView history, or dismisses the dialog when there
 * is no history, and onDismiss blanks the WebView and destroys it.
 */
package com.drasaren.news.ui.dialogs.fragments

import app.events.ChangeStatusBarEvent
import app.events.SwipeCloseEvent
import app.news.NewsUtils
import app.news.TextBinder
import app.summary.ChromeClient
import app.ui.BackPressDialog
import app.ui.ButtonClickListener
import app.ui.ProfileWebViewClient
import app.ui.SwipeAnimationListener
import app.ui.SwipeAnimationUpdateListener

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.flurry.sdk.Y_2
import com.drasaren.news.R
import com.drasaren.news.databinding.FragmentDialogProfileWebBinding
import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The url argument only seeds currentUrl, and a value restored from saved state replaces it.
 */
class ProfileWebDialogFragment(val url: String) : MbNewsBaseDialogFragment() {
    /** The system recreates the fragment through this one; the address and look come back from the saved state. */
    constructor() : this("")

    /**
     * Set in onCreateView, so onViewCreated, the update methods, handleBack and onDismiss all
     * depend on the view having been created.
     */
    lateinit var binding: FragmentDialogProfileWebBinding
    /**
     * Holds the last value passed to setRefreshIconActive.
     */
    var iconActive = false
    /**
     * When true, the app bar and menu grid are shown and the more button is hidden; when false,
     * the reverse. It is saved under "profile-placeholder".
     */
    @JvmField
    var showPlaceholder = true
    /**
     * Starts as url, may be replaced from saved state, and is rewritten with a darkmode parameter
     * before loading.
     */
    var currentUrl: String = url
    /**
     * Time in milliseconds of the last swipe that was accepted; 0 means no swipe has been accepted
     * yet.
     */
    var lastSwipeTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // A missing key keeps the current value, so a first creation goes on using the
            // constructor's url.
            currentUrl = it.getString("profile-url", currentUrl)
            showPlaceholder = it.getBoolean("profile-placeholder", showPlaceholder)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved address already carries a darkmode parameter, so after recreation the rewrite
        // changes its value in place and adds no second parameter.
        outState.putString("profile-url", currentUrl)
        outState.putBoolean("profile-placeholder", showPlaceholder)
    }

    /**
     * SRC_IN replaces the icon's own colours with a single tint: icon_tint when active and
     * icon_tint_disable otherwise. Without a context the method returns early, because
     * requireContext would throw.
     */
    fun setIconColor(icon: ImageView, active: Boolean) {
        if (context == null) return
        Log.v("debug-web", "setIconColor: $active")
        if (active) {
            icon.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.icon_tint
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            icon.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.icon_tint_disable
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    fun updateWebPageBackBtn() {
        Log.v("debug-web", "updateWebPageBackBtn: ${binding.webview.canGoBack()}")
        setIconColor(binding.webControlBack, binding.webview.canGoBack())
    }

    fun updateWebPageForwardBtn() {
        Log.v("debug-web", "updateWebPageForwardBtn: ${binding.webview.canGoForward()}")
        setIconColor(binding.webControlForward, binding.webview.canGoForward())
    }

    fun setRefreshIconActive(active: Boolean) {
        setIconColor(binding.btnRefresh, active)
        iconActive = active
    }

    /**
     * Uses BackPressDialog in place of the default dialog, passing it this fragment and its theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BackPressDialog(this, requireContext(), this.theme, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDialogProfileWebBinding.inflate(inflater, container, false)
        applyStatusBar = false
        // Either the more button is shown or the app bar and menu grid are, never both.
        if (!showPlaceholder) {
            binding.btnMore.visibility = View.VISIBLE
            binding.appBarLayout.visibility = View.GONE
            binding.menuGrid.visibility = View.GONE
        } else {
            binding.btnMore.visibility = View.GONE
            binding.appBarLayout.visibility = View.VISIBLE
            binding.menuGrid.visibility = View.VISIBLE
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Loading about:blank first replaces the current page, and then the WebView is destroyed.
        binding.webview?.apply {
            loadUrl("about:blank")
            destroy()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webview, true)
        binding.webview.settings.apply {
            // Appends to the user agent of this newly inflated WebView, so the suffix is added
            // once per view.
            userAgentString += "; Sample Reader"
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            defaultTextEncodingName = "UTF-8"
            domStorageEnabled = true
            databaseEnabled = true
            // Together with clearCache below, this stops pages from being served from the WebView
            // cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mediaPlaybackRequiresUserGesture = false
            @Suppress("DEPRECATION")
            pluginState = WebSettings.PluginState.ON
            // FORCE_DARK (force apply)
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> WebSettingsCompat.setForceDark(
                        this,
                        WebSettingsCompat.FORCE_DARK_OFF
                    )

                    Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.setForceDark(
                        this,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                }
            }
            // This runs after the night-mode branch above and sets FORCE_DARK_OFF whenever the
            // feature is supported, so the setting ends up off in both modes and the page's dark
            // look depends on the darkmode parameter.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_OFF)
            }
        }

        NewsUtils.setupWebViewDataDirectory(this.requireContext())

        with(binding.webview) {
            setInitialScale(1)
            // History and cache start empty, so the back and forward checks just below both report
            // false before the first load.
            clearHistory()
            clearCache(true)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setPadding(0, 0, 0, 0)

            webChromeClient = ChromeClient(this@ProfileWebDialogFragment, 1)
            webViewClient = ProfileWebViewClient(this@ProfileWebDialogFragment)
        }

        updateWebPageForwardBtn()
        updateWebPageBackBtn()

        // Dark mode with a darkmode parameter swaps "darkmode=false" for "darkmode=true". Without
        // one it appends "darkmode=true": "/p" becomes "/p?darkmode=true" and "/p?a=1" becomes
        // "/p?a=1&darkmode=true". Light mode does the same with "darkmode=false".
        fun handleUrlWithDarkTheme(url: String): String {
            Log.v("debug-web", "handleUrlWithDarkTheme org url $url")
            val newUrl = if (TextBinder.isDarkMode(requireContext())) {
                val orgUri = Uri.parse(url)
                val parNameSet = orgUri.queryParameterNames
                var target = orgUri.getQueryParameter("darkmode")
                if (target != null) {
                    url.replace("darkmode=false", "darkmode=true")
                } else {
                    val newQueryParameter = "darkmode=true"
                    if (parNameSet.isNotEmpty())
                        "$url&$newQueryParameter"
                    else
                        "$url?$newQueryParameter"
                }.also { Log.v("debug-web", "handleUrlWithDarkTheme modify url $it") }
            } else {
                val orgUri = Uri.parse(url)
                if (orgUri.getQueryParameter("darkmode") != null) {
                    url.replace("darkmode=true", "darkmode=false")
                } else {
                    val newQueryParameter = "darkmode=false"
                    if (orgUri.queryParameterNames.isNotEmpty())
                        "$url&$newQueryParameter"
                    else
                        "$url?$newQueryParameter"
                }
            }
            return newUrl
        }

        // Stored back so that onSaveInstanceState saves the rewritten address.
        currentUrl = handleUrlWithDarkTheme(currentUrl)

        binding.webview.loadUrl(currentUrl)

        // Each control gets its own index, 0 to 5, in a ButtonClickListener bound to this
        // fragment.
        binding.webControlBack.setOnClickListener(ButtonClickListener(this, 0))
        binding.webControlForward.setOnClickListener(ButtonClickListener(this, 1))
        binding.btnRefresh.setOnClickListener(ButtonClickListener(this, 2))

        binding.btnClose.setOnClickListener(ButtonClickListener(this, 3))
        binding.btnMore.setOnClickListener(ButtonClickListener(this, 4))

        binding.btnLock.setOnClickListener(ButtonClickListener(this, 5))

        // The refresh icon starts with the disabled tint and the lock icon with the active tint.
        setRefreshIconActive(false)
        setIconColor(binding.btnLock, true)
    }

    companion object {
        /**
         * If the WebView can go back, it scrolls to the top, requests a layout and goes back one
         * entry; otherwise the dialog is dismissed.
         */
        @JvmStatic
        fun handleBack(fragment: ProfileWebDialogFragment) {
            // Compared with true because the safe call produces a nullable Boolean.
            if (fragment.binding.webview?.canGoBack() == true) {
                fragment.binding.webview.scrollTo(0, 0)
                fragment.binding.webview.requestLayout()
                fragment.binding.webview.goBack()
            } else {
                fragment.dismiss()
            }
        }
    }

    /**
     * Delivered on the main thread, which the animator and the view listeners need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SwipeCloseEvent) {
        // ignore swipe events that arrive within 500 ms of the previous one
        if (lastSwipeTime != 0L && System.currentTimeMillis() - lastSwipeTime < 500) {
            return
        }
        // Only accepted swipes update the timestamp, so a burst of events keeps being measured
        // from the first accepted one.
        lastSwipeTime = System.currentTimeMillis()
        Log.v("debug-dev", "SwipeCloseEvent -1")
        Y_2.m(this.requireContext())
        Y_2.f.widthPixels.let { deviceWidth ->
            ValueAnimator.ofInt(event.startTx, -deviceWidth).apply {
                duration = 200
                addUpdateListener(SwipeAnimationUpdateListener(this@ProfileWebDialogFragment, 0))
                addListener(SwipeAnimationListener(this@ProfileWebDialogFragment, 0))
                start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Log.v("debug-lifecycle", "ProfileWebDialogFragment.onPause")
    }

    override fun onStart() {
        super.onStart()
        Log.v("debug-lifecycle", "ProfileWebDialogFragment.onStart")
        // start eventbus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The flag passed is true in light mode and false in dark mode, and the event carries the
        // status_bar colour.
        EventBus.getDefault()
            .post(
                ChangeStatusBarEvent.create(
                    R.color.status_bar,
                    !TextBinder.isDarkMode(requireContext()),
                    "ProfileWebDialogFragment onStart"
                )
            )
    }

    override fun onStop() {
        super.onStop()
        // stop eventbus
        EventBus.getDefault().unregister(this)
    }
}

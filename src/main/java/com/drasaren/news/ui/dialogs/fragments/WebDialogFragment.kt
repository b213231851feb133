/*
 * Shows one web page in a full-screen dialog, with a header, a comment toolbar and an AI summary
 * popup, and tracks reading for the game-center reward and a heartbeat. The factory methods reset
 * the shared reward state and put title, url, action and item extra into the arguments. onCreate
 * reads the arguments and builds the view models. onCreateView sets up the header, loads the url
 * and wires the LiveData observers for the comment thread and the token refresh. onStart/onStop
 * start or stop the reading reward and the EventBus registration, and onResume/onPause post or
 * cancel the heartbeat on sharedHandler. A summary request goes summarize, then checkUserLogin,
 * then showSummarizePopup, which builds the popup for a new url or reopens it for the same one.
 */
package com.drasaren.news.ui.dialogs.fragments

import app.runner.DelayedTask
import app.runner.ClickDispatcher
import app.reward2.GameCenterRewardManager
import app.reward2.SwitchingRunnable
import app.callbacks.AppGlobals
import app.events.CommentDismissEvent
import app.events.OpenCommentSectionEvent
import app.events.ShowCommentEvent
import app.events.SwipeCloseEvent
import app.events.TraceLogSocialApiResultEvent
import app.ui.BackPressDialog
import app.ui.CommentNotifyObserver
import app.ui.SwipeAnimationListener
import app.ui.WebDialogClickListener
import app.ui.WebDialogCallback
import app.ui.WebDialogToolbarListener
import app.ui.WebDialogHeaderOffsetListener
import app.ui.WebDialogPageClient
import app.ui.WebDialogRefreshObserver
import app.ui.GestureTouchListener
import app.ui.CommentThreadObserver
import app.ui.GameCenterRewardObserver
import app.ui.WebViewListener
import app.gesture.SwipeGestureListener
import app.news.SocialUtils
import app.news.LoginState
import app.news.NewsUtils
import app.news.DeviceIdProvider
import app.news.TextBinder
import app.summary.AIClientInterface
import app.summary.ChatAIJsInterface
import app.summary.ChromeClient
import app.summary.PopupEdgeTreatment
import app.summary.PopupStateObserver
import app.summary.ReopenDismissListener
import app.summary.SummarizeDismissListener
import app.summary.SummarizePopupManager
import app.summary.SummarizeWebViewClient
import app.summary.SummaryContentObserver
import app.summary.SummaryObserver
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.databinding.SummarizePopwindowViewBinding
import com.drasaren.news.gcenter.GameCenterReadRewardViewModel
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.CountDownProgress
import com.drasaren.news.protocal.model.GameCenterRewardState
import com.drasaren.news.protocal.model.MagazineVectorItem
import com.drasaren.news.protocal.model.MediaVectorItem
import com.drasaren.news.protocal.model.ThreadVector
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.BottomNavigationBehavior
import com.drasaren.news.ui.SwipeCloseWebView
import com.drasaren.news.ui.WebDialogHeader
import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment
import com.drasaren.news.ui.customview.GameCenterToastView
import com.drasaren.news.ui.dialogs.MessageDialog
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentToolbar
import com.drasaren.news.viewmodal.ChatAIViewModal
import com.drasaren.news.viewmodal.CommentViewModal
import com.flurry.sdk.CommonLibBridge
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class WebDialogFragment : MbNewsBaseDialogFragment() {

    /**
     * Companion fields are shared by every instance, so a caller sets pendingSource or
     * pendingMagazineItem before the next fragment is created, and that fragment's onCreate or
     * onDismiss consumes them.
     */
    companion object {
        /**
         * Copied into sourceTag by onCreate and reset to "" right away, so a fragment created
         * later does not inherit the same source.
         */
        @JvmField
        var pendingSource: String = ""

        /**
         * Supplies itemExtra only when the arguments gave an empty extra and sourceTag is
         * "from_magazine". onDismiss sets it back to null.
         */
        @JvmField
        var pendingMagazineItem: MagazineVectorItem? = null

        /**
         * Holds the heartbeat runnable for every instance. onResume posts it, and onPause and
         * goBackOrDismiss remove it. Handler() binds to the looper of the thread that first
         * initializes the companion.
         */
        @JvmField
        val sharedHandler: Handler = Handler()

        /**
         * newInstanceWithAction sets it on every call, true only for one fixed url and false for
         * any other. goBackOrDismiss clears it, and newInstanceFromMedia leaves it as it was.
         */
        @JvmField
        var isContactInfoPage: Boolean = false

        const val TAG = "WebDialogFragment"

        /**
         * Sends a GET_COMMENT_THREAD request keyed by newsId with three blank strings. newsId and
         * ownerFragment are lateinit and are set only in onCreate and onCreateView, so calling
         * this before those have run throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun requestCommentThread(fragment: WebDialogFragment) {
            ClientProxy.instance(AppGlobals.state.application as MbNewsApplication)
                .sendRequest(
                    MbNewsRequest.GET_COMMENT_THREAD_NOTIFY,
                    SocialCommentRequest(
                        SocialCommentRequest.GET_COMMENT_THREAD, fragment.newsId, "", "", "",
                        fragment.ownerFragment
                    )
                )
        }

        /**
         * Delegates with the standard action, so the reward reset below runs a second time inside
         * newInstanceWithAction.
         */
        @JvmStatic
        fun newInstance(title: String?, url: String?): WebDialogFragment {
            GameCenterRewardManager.updateState(GameCenterRewardState.None)
            GameCenterRewardManager.currentUrl = ""
            return newInstanceWithAction(title, url, "web-action-stander")
        }

        /**
         * The item extra is stored as "", which lets onCreate fall back to pendingMagazineItem
         * when the source is a magazine.
         */
        @JvmStatic
        fun newInstanceWithAction(title: String?, url: String?, action: String?): WebDialogFragment {
            GameCenterRewardManager.updateState(GameCenterRewardState.None)
            GameCenterRewardManager.currentUrl = ""
            val bundle = Bundle()
            bundle.putString("arg-web-title", title)
            bundle.putString("arg-web-url", url)
            bundle.putString("arg-web-action", action)
            bundle.putString("arg-web-item-extra", "")
            val fragment = WebDialogFragment()
            fragment.arguments = bundle
            // Only this factory sets the flag. For example, any url other than the fixed one turns
            // it back to false, even if an earlier fragment had set it.
            isContactInfoPage =
                url == "https://static.newsapp.example/news/policies/contact_info.html?appId=com.newsapp.android.news_us"
            return fragment
        }

        /**
         * An empty action becomes "web-action-stander". The item's extra is stored as its
         * toString() text, which onCreate then keeps as itemExtra.
         */
        @JvmStatic
        fun newInstanceFromMedia(item: MediaVectorItem, action: String): WebDialogFragment {
            GameCenterRewardManager.updateState(GameCenterRewardState.None)
            GameCenterRewardManager.currentUrl = ""
            val bundle = Bundle()
            bundle.putString("arg-web-title", item.mainTitle)
            bundle.putString("arg-web-url", item.ref)
            bundle.putString("arg-web-action", if (action == "") "web-action-stander" else action)
            bundle.putString("arg-web-item-extra", item.itemExtra.toString())
            val fragment = WebDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var rootView: View
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    lateinit var backButton: ImageView
    lateinit var moreButton: ImageView
    @JvmField
    var webView: SwipeCloseWebView? = null
    /**
     * Set to url just before the first load. showSummarizePopup reads it with !! and compares it
     * with the popup manager's prevUrl to decide between building the popup and reopening it.
     */
    var currentUrl: String? = null
    /**
     * checkUserLogin fills it from preferences. showSummarizePopup sets it as a cookie for the
     * summary page only when it is not empty.
     */
    @JvmField
    var accessToken: String = ""
    var summarizePopupManager: SummarizePopupManager? = null
    @JvmField
    var summaryActive: Boolean = false
    /** True while a profile page opened from the summary is on its way. */
    @JvmField
    var openingProfile: Boolean = false
    /** True for a page the AI summary can't be made of; the summarize button then stays off. */
    @JvmField
    var summaryUnsupported: Boolean = false
    /**
     * Read once in onCreate. In the summary it chooses whether alpha_view is shown and which
     * background the back button gets.
     */
    var darkModeEnabled: Boolean = false
    var title: String? = null
    @JvmField
    var displayTitle: String? = null
    var url: String? = null
    /**
     * When this is "web-action-open-comment", onStart opens the comment sheet once and then resets
     * it to standard. The reset comes after the call, so showCommentSheet still sees the
     * open-comment action.
     */
    var webAction: String? = "web-action-stander"
    /**
     * Time of the last SwipeCloseEvent that was acted on. Events within 500 ms of it are dropped.
     */
    var lastEventTime: Long = 0
    @JvmField
    var headerHidden: Boolean = false
    var likesThread: Boolean? = false
    var progressBar: ProgressBar? = null
    var pendingFlag = false
    /** True while the profile that checkUserLogin asked for (811) is on its way with a fresh token. */
    var refreshingToken = false
    var commentShown = false

    @JvmField
    var pageTag: String? = null
    var pendingTag: String? = null
    /**
     * traceParams and traceEventName together describe one pending analytics event. The next
     * TraceLogSocialApiResultEvent adds its result, logs the event and clears both.
     */
    val traceParams: ArrayMap<String, Any?> = ArrayMap()
    var traceEventName: String = ""

    @JvmField
    var heartbeatInterval: Int = 1000

    /**
     * Taken from pendingSource in onCreate. goBackOrDismiss sends it with the leaveNewsPage event.
     */
    @JvmField
    var sourceTag: String = ""

    @JvmField
    var itemExtra: String = ""
    var threadVector: ThreadVector? = null
    lateinit var ownerFragment: WebDialogFragment
    /**
     * onCreate overwrites the default of 10 with the "readThreshold" setting.
     */
    @JvmField
    var readThreshold: Int = 10
    /**
     * Built in onCreate. onResume posts it on sharedHandler after heartbeatInterval, and onPause
     * and goBackOrDismiss remove it.
     */
    var heartbeatRunnable: DelayedTask? = null
    @JvmField
    var heartbeatPending = false
    /**
     * resetHeartbeat sets this back to 0, together with the stored setting and the message sent
     * through CommonLibBridge.
     */
    @JvmField
    var heartBeatCount = 0

    lateinit var toastView: GameCenterToastView
    var commentViewModal: CommentViewModal? = null

    lateinit var commentToolbar: CommentToolbar
    var lastLoadedUrl: String? = ""

    var readRewardViewModel: GameCenterReadRewardViewModel? = null
    /**
     * The same string as url. It keys the comment thread request and every CommentFragment this
     * class opens.
     */
    lateinit var newsId: String
    lateinit var hiddenTextView: TextView

    /**
     * Created in each onStart. onStop clears its callbacks with !!, so onStop depends on onStart
     * having run first.
     */
    var mainHandler: Handler? = null
    /**
     * Scoped to the activity, so its notifyTime is shared with other fragments of that activity.
     * commentViewModal, by contrast, is scoped to this fragment.
     */
    var activityCommentViewModal: CommentViewModal? = null
    var chatAIViewModal: ChatAIViewModal? = null

    /**
     * Returns true only for a logged-in user whose token is fresh, and false otherwise, never
     * null. When logged out it shows the login dialog. When the token is stale it starts a profile
     * request. The token counts as stale if it is empty, if no refresh time is stored, or if now
     * minus refresh time is at least the threshold. For example, with refresh time 1000, now 5000
     * and threshold 3000, the elapsed 4000 is at least 3000, so it refreshes. With no threshold
     * stored, the default of 0 makes every call refresh.
     */
    fun checkUserLogin(): Boolean? {
        val loginState = SocialUtils.getLoginState()
        if (loginState == LoginState.USER_NOT_LOGIN) {
            val messageDialog = MessageDialog(
                activity,
                activity!!.getString(R.string.login_title),
                activity!!.getString(R.string.login_info)
            )
            messageDialog.setFirstButton(
                activity!!.getString(R.string.login_label), SwitchingRunnable(
                    this, 5
                )
            )
            messageDialog.show()
        } else {
            val preferences = AppGlobals.state.preferences
            accessToken = preferences.getString("sp-key-user-accesstoken", "")!!
            Log.d("ann_chat", "checkUserLogin :" + SocialUtils.getLoginState() + "," + accessToken.isEmpty())
            val refreshTime = preferences.getLong("refresh-accesstoken-time", 0L)
            val loginTime = System.currentTimeMillis()
            val refreshTimeThreshold = preferences.getLong("refresh-accesstoken-threshold", 0L)
            Log.d("ann_chat", "checkUserLogin refreshTime :" + refreshTime + "," + loginTime)
            if (accessToken.isEmpty() || refreshTime == 0L || loginTime - refreshTime >= refreshTimeThreshold) {
                val email = preferences.getString("sp-key-email", "")!!
                val mbid = preferences.getString("sp-key-mb-id", "")!!
                val request = SocialCommentRequest(SocialCommentRequest.GET_MBID_USER_PROFILE, email, mbid, ownerFragment)
                // Set before the launch so that the userProfileResult observer in onCreateView
                // accepts the answer this request brings back.
                refreshingToken = true
                val modal = chatAIViewModal!!
                // The request runs on the IO dispatcher inside viewModelScope, so it stays off the
                // main thread and is cancelled together with the ViewModel.
                modal.viewModelScope.launch(Dispatchers.IO) {
                    modal.getMbidUserProfile(request)
                }
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Zeroes the heartbeat count in three places, in this order: the stored setting, the app
     * message sent through CommonLibBridge, and the two fields. If put throws, the later steps are
     * skipped and only the stack trace is printed.
     */
    fun resetHeartbeat() {
        try {
            val heartbeatInfo = JSONObject()
            heartbeatInfo.put("heartBeatCount", 0)
            NewsUtils.putSetting(0, "heartBeatCount")
            CommonLibBridge.sendAppMessage(heartbeatInfo, null)
            heartBeatCount = 0
            heartbeatPending = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Back goes through the WebView's history first. Only when there is no history does it stop
     * the heartbeat, send the leaveNewsPage event with sourceTag and itemExtra, and dismiss.
     * Dismissing allows state loss, so it also works after the state has been saved, and any
     * exception it throws is only printed.
     */
    fun goBackOrDismiss() {
        if (summaryActive) return
        // Cleared on every back press that gets past the summary check, including one that only
        // steps back through history.
        isContactInfoPage = false
        val webView = this.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            // 重置滚动状态与布局
            rootView!!.scrollTo(0, 0)
            rootView!!.requestLayout()
        } else {
            heartbeatRunnable?.let { sharedHandler.removeCallbacks(it) }
            resetHeartbeat()
            val appInfo = NewsUtils.buildAppInfo()
            val leavePageInfo = NewsUtils.addNewsInfo(appInfo, sourceTag, itemExtra)
            val packages = NewsUtils.getLauncherPackages(context)
            CommonLibBridge.webView?.sendEvent(leavePageInfo, "leaveNewsPage", packages)
            try {
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateHeader(pageTitle: String?, pageUrl: String?) {
        var shownTitle = pageTitle
        if (shownTitle != null && shownTitle == pageUrl) shownTitle =
            if (pageUrl == url) title else ""
        displayTitle = shownTitle
        TextBinder.setText(titleView, shownTitle)
        TextBinder.setText(subtitleView, pageUrl)
    }

    /**
     * The requireArguments calls cannot fail here because they sit inside the null check.
     * itemExtra uses !!, which holds because every factory puts that key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            title = arguments.getString("arg-web-title")
            url = requireArguments().getString("arg-web-url")
            webAction = requireArguments().getString("arg-web-action")
            itemExtra = requireArguments().getString("arg-web-item-extra")!!
            // The url argument must not be null: newsId takes url!!, and lastLoadedUrl starts out
            // as the same url.
            newsId = url!!
            lastLoadedUrl = url
        }
        // Play Store detail links are handed to an outside app instead of being loaded here, and
        // the dialog is dismissed.
        if (url != null && url!!.startsWith("https://play.google.com/store/apps/details?id=")) {
            DeviceIdProvider.openExternal(context, url)
            dismiss()
        }
        // Both settings are cast to Int, so the cast throws if the stored value is of any other
        // type.
        heartbeatInterval = NewsUtils.getSetting("readNewsHeartbeatInterval", "int") as Int
        heartbeatRunnable = DelayedTask(heartbeatInterval, 1, this)
        readThreshold = NewsUtils.getSetting("readThreshold", "int") as Int

        sourceTag = pendingSource
        pendingSource = ""

        // Magazine items opened through a factory that gives no extra fall back to the item that
        // was left in the companion.
        if (itemExtra == "" && pendingMagazineItem != null && sourceTag == "from_magazine") {
            itemExtra = pendingMagazineItem!!.itemExtra.toString()
        }

        activityCommentViewModal = ViewModelProvider(requireActivity())[CommentViewModal::class.java]
        readRewardViewModel = ViewModelProvider(this)[GameCenterReadRewardViewModel::class.java]
        // Gives the reward view model this url. onStart reads it back as newsUrl to decide whether
        // reading can start.
        readRewardViewModel!!.setUrl(url!!)
        chatAIViewModal = ViewModelProvider(this)[ChatAIViewModal::class.java]
        darkModeEnabled = TextBinder.isDarkMode(context)
    }

    /**
     * Leaves a Crashlytics log line with the class name before creating the dialog that handles
     * back presses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val name = javaClass.simpleName
        FirebaseCrashlytics.getInstance().log("Page:$name")
        return BackPressDialog(this, activity, theme, 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_webview, null)
        // Must be set before any request that passes ownerFragment, such as the not-registered
        // profile request below and requestCommentThread.
        ownerFragment = this
        val header = rootView!!.findViewById<WebDialogHeader>(R.id.web_header)!!
        header.binding.shareButton.setOnClickListener(WebDialogClickListener(this, 0))
        val headerToolbar = header.binding.titleBar
        hiddenTextView = rootView!!.findViewById<TextView>(R.id.textView)!!
        toastView = rootView!!.findViewById<GameCenterToastView>(R.id.toast_view)!!
        commentToolbar = rootView!!.findViewById<CommentToolbar>(R.id.comment_toolbar)!!
        backButton = header.binding.backButton
        // The back and more buttons start disabled and greyed out. The summary popup later
        // re-tints the back button.
        backButton!!.isEnabled = false
        backButton!!.setColorFilter(ContextCompat.getColor(
            requireContext(),
            R.color.grayscale_0
        ))
        backButton!!.setOnClickListener(ClickDispatcher(this, 1))
        commentToolbar.setListener(WebDialogToolbarListener(this))
        commentToolbar.setOnPromoteCommentClickListener(WebDialogCallback(this, 2))
        commentToolbar.setOnCommentToolbarHeightChangeListener(WebDialogCallback(this, 3))
        if (headerHidden) {
            headerToolbar.visibility = View.INVISIBLE
            headerToolbar.setOnClickListener(WebDialogClickListener(this, 1))
        } else {
            headerToolbar.visibility = View.VISIBLE
            headerToolbar.setOnClickListener(WebDialogClickListener(this, 2))
        }
        hiddenTextView.visibility = View.GONE //hidden by default

        header.binding.refreshButton.setOnClickListener(WebDialogClickListener(this, 3))
        moreButton = header.binding.moreButton
        moreButton!!.isEnabled = false
        moreButton!!.setColorFilter(ContextCompat.getColor(
            requireContext(),
            R.color.grayscale_0
        ))
        header.binding.closeButton.setOnClickListener(WebDialogClickListener(this, 4))
        val headerBinding = header.binding
        titleView = headerBinding.subtitleTextView
        subtitleView = headerBinding.titleTextView
        updateHeader(title, url)

        val appbar = rootView!!.findViewById<AppBarLayout>(R.id.appbar)!!
        appbar.addOnOffsetChangedListener(WebDialogHeaderOffsetListener(this, header))
        // The comment toolbar's layout params must carry a BottomNavigationBehavior, or these
        // casts throw ClassCastException.
        val lp = commentToolbar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior as BottomNavigationBehavior
        val listener = WebDialogCallback(this, 4)
        behavior.offsetListener = listener

        progressBar = rootView!!.findViewById<ProgressBar>(R.id.progressBar)
        webView = rootView!!.findViewById<SwipeCloseWebView>(R.id.webview)

        CookieManager.getInstance().setAcceptThirdPartyCookies(
            webView!!, true
        )
        val settings = webView!!.settings
        // Enable javascript
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.setDefaultTextEncodingName("UTF-8")
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        // With LOAD_NO_CACHE, every page load goes to the network instead of the WebView's cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        settings.mediaPlaybackRequiresUserGesture = false

        settings.setPluginState(WebSettings.PluginState.ON)
        // Force-dark follows the system night mode, and an undefined mode counts as light.
        // (Algorithmic darkening, preferred where available, needs a webkit newer than the 1.4.0
        // the registry serves.)
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Only the night bits of uiMode are compared. Night off or undefined turns force-dark
            // off, night on turns it on, and any other value leaves the WebView's default.
            if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO ||
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_UNDEFINED
            ) {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
            } else if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }

        NewsUtils.setupWebViewDataDirectory(requireContext())

        //设置初始缩放比例
        webView!!.setInitialScale(1)
        // History and cache are cleared before the first load, so canGoBack starts out false for
        // this dialog's first page.
        webView!!.clearHistory()
        webView!!.clearCache(true)
        webView!!.isVerticalScrollBarEnabled = false
        webView!!.isHorizontalScrollBarEnabled = false
        webView!!.setPadding(0, 0, 0, 0)
        webView!!.webChromeClient = ChromeClient(this, 2)
        webView!!.webViewClient = WebDialogPageClient(this)

        // currentUrl is set before the load, so the summary can be opened as soon as the view
        // exists.
        currentUrl = url
        webView!!.loadUrl(url!!)
        val preferences = AppGlobals.state.preferences
        val mbId = preferences.getString("sp-key-mb-id", "")
        val userHandle = preferences.getString("sp-key-user-handle", "")
        val userName = preferences.getString("sp-key-user-name", "")
        // The login state is worked out here from preferences. No mb id means not logged in. An mb
        // id with both a handle and a name means logged in. Anything else means not registered.
        // For example, an mb id with handle "h" and an empty name counts as not registered, which
        // sends the profile request below.
        val loginState = if (mbId == "") {
            LoginState.USER_NOT_LOGIN
        } else if (userHandle != "" && userName != "") {
            LoginState.USER_LOGIN
        } else {
            LoginState.USER_NOT_REGISTER
        }
        if (loginState == LoginState.USER_NOT_REGISTER) {
            val email = preferences.getString("sp-key-email", "")!!
            val mbid = preferences.getString("sp-key-mb-id", "")!!
            ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(
                MbNewsRequest.GET_MBID_USER_PROFILE, SocialCommentRequest(SocialCommentRequest.GET_MBID_USER_PROFILE
                    , email, mbid, ownerFragment)
            )
        }
            // These observers use the fragment as lifecycle owner, so they stay active until the
            // fragment is destroyed rather than the view.
            chatAIViewModal!!.commentChanged.observe(
                this,
                WebDialogRefreshObserver(this)
            )
            activityCommentViewModal!!.notifyTime.observe(
            this,
            CommentNotifyObserver(this)
        )
        commentViewModal = ViewModelProvider(this)[CommentViewModal::class.java]
            commentViewModal!!.sendComment.observe(
                this,
                WebDialogRefreshObserver(this)
            )
            commentViewModal!!.receiveReplyApi.observe(
                this,
                WebDialogRefreshObserver(this)
            )
            commentViewModal!!.sendThreadVector.observe(
                this,
                CommentThreadObserver(this)
            )
        // The thread, from its first page (800, at each page start) and its recount (813).
        commentViewModal!!.threadFirstPage.observe(this) { items -> items?.firstOrNull()?.takeIf { it.error == null }?.let { showThread(it) } }
        // The value is cast to ThreadVector, so this throws if firstItem ever delivers any other
        // type.
        commentViewModal!!.firstItem.observe(this) { showThread(it as ThreadVector) }
        // The refreshed token is stored, and the summary opens as it does after a login.
        commentViewModal!!.userProfileResult.observe(this) { profile ->
            val token = profile?.accessToken
            // Only a refresh started by checkUserLogin is handled, and only once, because the flag
            // is cleared first. A failed profile or one with an empty token leaves the flag set,
            // so a later successful result is still taken.
            if (refreshingToken && profile != null && profile.isSuccess && !token.isNullOrEmpty()) {
                refreshingToken = false
                // apply() writes asynchronously, but the in-memory preferences already hold the
                // new token for the next checkUserLogin.
                AppGlobals.state.preferences.edit().putString("sp-key-user-accesstoken", token).apply()
                WebDialogCallback(this, 1).invoke(token)
            }
        }
        return rootView
    }

    /**
     * Loading about:blank before destroy() stops the page's activity. Clearing pendingMagazineItem
     * keeps it from reaching the next fragment.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (webView != null) {
            webView!!.loadUrl("about:blank")
            webView!!.destroy()
        }
        pendingMagazineItem = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SwipeCloseEvent) {
        // Debounce of 500 ms. If the last handled event was at 1000, an event at 1300 is dropped
        // without changing lastEventTime, and one at 1600 is handled.
        if (lastEventTime != 0L && System.currentTimeMillis() - lastEventTime < 500) {
            return
        }
        lastEventTime = System.currentTimeMillis()
        if (rootView != null) {
            // With no history, the root view slides right by its own width over 200 ms, and
            // SwipeAnimationListener handles the end of the animation. With history, the event
            // acts as a back press.
            if (!webView!!.canGoBack()) {
                rootView!!.animate().translationXBy(rootView!!.width.toFloat())
                    .setDuration(200L)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(
                        SwipeAnimationListener(
                            this,
                            1
                        )
                    )

            } else goBackOrDismiss()
        }
    }

    override fun onPause() {
        Log.d("ann_com", "WebDialogFragment onPause")
        // Leaving the screen cancels the pending heartbeat and sets the count back to zero.
        heartbeatRunnable?.let { sharedHandler.removeCallbacks(it) }
        resetHeartbeat()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting means repeated resumes never queue the runnable twice. The first
        // tick comes one interval after resume.
        heartbeatRunnable?.let { sharedHandler.removeCallbacks(it) }
        heartbeatRunnable?.let {
            sharedHandler.postDelayed(
                it,
                heartbeatInterval.toLong()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        Log.v("nathan_debug", "WebDialogFragment EventBus register ")
        // onStart runs every time the dialog becomes visible, so registering is guarded to happen
        // only once. onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        Log.v("nathan_debug", "WebDialogFragment showGameRewardToast ")
        val viewModel = readRewardViewModel!!
        Log.v(
            "nathan_debug",
            "GameCenterReadRewardViewModel startReadingNews " + viewModel.newsUrl + " \n " + viewModel.isReading +
                " " + GameCenterRewardManager.state + " "
        )
        // A reading session that already finished is left alone. Otherwise reading starts only for
        // a non-empty url that the view model allows.
        if (viewModel.isReading && GameCenterRewardManager.state == GameCenterRewardState.Finished) {
            Log.v("nathan_debug", "GameCenterReadRewardViewModel startReadingNews abort ")
        } else if (viewModel.newsUrl.length != 0 && viewModel.canStartReading()) {
            val newsUrl = viewModel.newsUrl
            Log.v("nathan_debug", "GameCenterRewardManager startReadingNews " + newsUrl + " \n " + GameCenterRewardManager.state + " ")
            // The labelled run block allows early exits from the reward setup while still reaching
            // isReading = true afterwards.
            run startReading@{
                // Same page again: keep a running or finished reward as it is
                if (GameCenterRewardManager.currentUrl == newsUrl) {
                    val state = GameCenterRewardManager.state
                    if (state is GameCenterRewardState.RewardMgrRewardEndEvent || state is GameCenterRewardState.Finished) {
                        GameCenterRewardManager.updateState(GameCenterRewardState.Finished)
                        return@startReading
                    }
                    if (state is GameCenterRewardState.RewardMgrProgressEvent) {
                        return@startReading
                    }
                }
                // New page: the reward is reset to None with zero progress, then marked ready with
                // the number of items already read today.
                GameCenterRewardManager.currentUrl = newsUrl
                GameCenterRewardManager.updateState(GameCenterRewardState.None)
                GameCenterRewardManager.countDownProgress = CountDownProgress(0L, 0)
                val state = AppGlobals.state
                GameCenterRewardManager.updateState(
                    GameCenterRewardState.RewardMgrReadyEvent(state.appState.dailyItems.size)
                )
                val browsedHistory = state.appState.dailyItems
                // An already read page ends the reward at once
                if (browsedHistory.any { it == GameCenterRewardManager.currentUrl }) {
                    GameCenterRewardManager.updateState(GameCenterRewardState.RewardMgrRewardEndEvent(5000L))
                    return@startReading
                }
                // Otherwise a 3000 countdown starts, and the progress state carries that countdown
                // and today's item count.
                GameCenterRewardManager.countDownProgress = CountDownProgress(3000L, 0)
                GameCenterRewardManager.countDownTimer.start()
                GameCenterRewardManager.updateState(
                    GameCenterRewardState.RewardMgrProgressEvent(
                        GameCenterRewardManager.countDownProgress,
                        state.appState.dailyItems.size
                    )
                )
            }
            // Set even when the setup block exited early, so a return to the same page also counts
            // as reading.
            viewModel.isReading = true
        }
        if (webAction == "web-action-open-comment") {
            showCommentSheet()
            webAction = "web-action-stander"
        }
        mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onStop() {
        super.onStop()
        // A countdown still running when the dialog stops is aborted and its timer is cancelled.
        // Any other state becomes Finished.
        if (GameCenterRewardManager.state !is GameCenterRewardState.RewardMgrProgressEvent) {
            GameCenterRewardManager.updateState(GameCenterRewardState.Finished)
        } else {
            GameCenterRewardManager.updateState(GameCenterRewardState.RewardMgrProgressAbortEvent)
            GameCenterRewardManager.countDownTimer.cancel()
        }
        Log.v("nathan_debug", "WebDialogFragment EventBus unregister ")
        EventBus.getDefault().unregister(this)
        // removeCallbacksAndMessages(null) drops everything posted on mainHandler, so nothing
        // scheduled through it runs after onStop.
        mainHandler!!.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.v("nathan_debug", "WebDialogFragment onViewCreated")
        // One gesture detector is shared by the root view and the WebView, so swipes are caught
        // over the page content as well as around it.
        val gestureDetector =
            GestureDetector(requireContext(), SwipeGestureListener(view))
        webView!!.setParentView(view)
        webView!!.setGestureDetector(gestureDetector)
        view.setOnTouchListener(GestureTouchListener(gestureDetector))
        webView!!.setListener(WebViewListener(this))

        // Reward updates are observed with the fragment as owner, so they keep arriving while the
        // fragment exists.
        readRewardViewModel!!.readRewardLiveData.observe(
            this,
            GameCenterRewardObserver(this)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TraceLogSocialApiResultEvent) {
        Log.d("nathan_debug", "[WebDialogFragment] TraceLogSocialApiResultEvent $event")
        // Logs only when an event is pending, then clears it, so a second result event with
        // nothing pending logs nothing.
        if (traceEventName.isNotEmpty() && traceParams.isNotEmpty()) {
            traceParams["result"] = event.result
            NewsUtils.logAnalyticsEvent(
                requireContext(),
                traceEventName, traceParams
            )
            traceEventName = ""
            traceParams.clear()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentDismissEvent) = Unit

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowCommentEvent) {
        Log.d("ann_com", "[WebDialogFragment]ShowCommentEvent")
        // Refreshes the toolbar's count before opening the comment list. The context must be a
        // FragmentActivity for the cast to succeed.
        commentToolbar.getCommentCount()
        val commentFragment = CommentFragment(newsId)
        commentFragment.show(
            (requireContext() as FragmentActivity).supportFragmentManager,
            "CommentFragment"
        )
    }

    /** A page's mbnews://openCommentSection (UrlOverrideClient): this article's comment sheet. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenCommentSectionEvent) = showCommentSheet()

    /** The toolbar shows the thread's counts, and its like button likes or unlikes this thread. */
    fun showThread(thread: ThreadVector) {
        threadVector = thread
        likesThread = thread.userLikeThread
        // The toolbar gets the message count, the like count and the user's like state from the
        // thread that was just stored.
        commentToolbar.updateThreadInfo(thread.messageCount, thread.threadLikeCount, thread.userLikeThread, false)
    }

    /**
     * Logs clickShowComment with handle, newsId and mbid, using "null" for empty values, then
     * switches the toolbar to button mode and opens the comment list.
     */
    fun showCommentSheet() {
        val event = ArrayMap<String, Any?>()
        val preferences = AppGlobals.state.preferences
        val handle = preferences.getString("sp-key-user-handle", "")!!
        event["handle"] = handle.ifEmpty { "null" }
        event["newsId"] = newsId
        val mbid = preferences.getString("sp-key-mb-id", "")!!
        event["mbid"] = mbid.ifEmpty { "null" }
        val pageName = MbNewsApplication.pageName
        // When opened by the open-comment action, "from" is the page name as it stands. Otherwise
        // a page name containing "news" gives "news_comment", one containing "magazine" gives
        // "magazine_comment", and any other name adds no "from" key.
        if (webAction == "web-action-open-comment") {
            event["from"] = pageName
        } else {
            if (pageName.contains("news")) event["from"] = "news_comment"
            else if (pageName.contains("magazine")) event["from"] = "magazine_comment"
        }
        NewsUtils.logAnalyticsEvent(context, "clickShowComment", event)
        commentToolbar.setDisablePromote(true)
        commentToolbar.binding.editTextLayout.visibility = View.GONE
        commentToolbar.binding.commentButton.visibility = View.VISIBLE
        commentToolbar.binding.commentCountText.visibility = View.VISIBLE
        commentToolbar.getCommentCount()
        val commentFragment = CommentFragment(newsId)
        // Show the comment list
        commentFragment.show(
            (requireContext() as FragmentActivity).supportFragmentManager,
            "CommentFragment"
        )
    }

    /**
     * The summarize button works while neither the summary nor its highlight is open, on a page
     * that can be summarized.
     */
    fun canSummarize(): Boolean = !summaryActive && !summaryUnsupported

    /**
     * Opens the summary for a logged-in user with a fresh token; otherwise the login or the token
     * refresh opens it later (WebDialogCallback 1).
     */
    fun summarize() {
        if (checkUserLogin() == true) showSummarizePopup()
    }

    /**
     * Marks the summary as active, dims the page, and opens the popup under the header. The popup
     * is built fresh when currentUrl differs from prevUrl, and reopened with new observers when it
     * is the same page.
     */
    fun showSummarizePopup() {
        if (summarizePopupManager == null) summarizePopupManager = SummarizePopupManager()
        summaryActive = true
        pendingFlag = true
        rootView!!.findViewById<View>(R.id.alpha_view)!!.setOnClickListener(null)
        // In light mode alpha_view is shown to dim the page. In dark mode it stays hidden. The
        // back button gets a background that matches either way.
        if (!darkModeEnabled) {
            rootView!!.findViewById<View>(R.id.alpha_view)!!.visibility = View.VISIBLE
            backButton!!.background = requireContext().getDrawable(R.drawable.round_light_gray)
        } else {
            rootView!!.findViewById<View>(R.id.alpha_view)!!.visibility = View.GONE
            backButton!!.background = requireContext().getDrawable(R.drawable.round_darker_gray)
        }
        backButton!!.setColorFilter(ContextCompat.getColor(
            requireContext(),
            R.color.grayscale_100
        ))
        val state = AppGlobals.state
        state.preferences.edit()
            .putInt("sp-key-show-summary-highlight", 100).commit()

        val popupManager = summarizePopupManager!!
        val context = requireContext()
        // The manager and listeners hold the header only through a WeakReference, so they do not
        // keep it alive after the view is gone.
        val anchorRef = WeakReference(rootView!!.findViewById<View>(R.id.web_header))
        val commentToolbar = this.commentToolbar
        val viewModel = chatAIViewModal!!
        val currentUrl = this.currentUrl!!
        val accessToken = this.accessToken
        val dismissCallback = WebDialogCallback(this, 5)
        // A SupervisorJob scope on IO, so one failing child job does not cancel the others. The
        // dismiss listener receives this scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val layoutListener = popupManager.layoutListener
        if (currentUrl != popupManager.prevUrl) {
            popupManager.isLoaded = false
            val binding = SummarizePopwindowViewBinding.inflate(LayoutInflater.from(context), null, false)
            popupManager.anchorRef = anchorRef
            popupManager.commentToolbar = commentToolbar
            popupManager.context = context
            popupManager.currentUrl = currentUrl
            // Height is 62% of the screen height, and width is the screen width minus 32 dp. For
            // example, a 1080x2000 screen at density 3 gives a height of 1240 and a width of 1080
            // minus 96, which is 984.
            val popupHeight = context.resources.displayMetrics.heightPixels * 0.62f
            val horizontalMargin = context.resources.displayMetrics.density * 32
            val isDarkMode = TextBinder.isDarkMode(context)
            val cornerSize = 10 * context.resources.displayMetrics.density
            val shapeModel = ShapeAppearanceModel.builder()
                .setAllCorners(RoundedCornerTreatment()).setAllCornerSizes(cornerSize)
                .setTopEdge(PopupEdgeTreatment(cornerSize, 1)).build()
            val background = MaterialShapeDrawable(shapeModel)
            if (isDarkMode) {
                background.setTint(Color.parseColor("#35363A"))
            } else {
                background.setTint(Color.WHITE)
            }
            background.paintStyle = Paint.Style.FILL
            background.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
            background.setShadowVerticalOffset(4)
            // Top margin of the arrow in integer math. For example, a height of 2000 gives 200000
            // divided by 667, which is 299.
            val screenHeight = context.resources?.displayMetrics?.heightPixels?.times(100) ?: 0
            val topMargin = screenHeight / 667
            val arrowParams = binding.arrowImage.layoutParams as LinearLayout.LayoutParams
            arrowParams.setMargins(0, topMargin, 0, 0)
            binding.arrowImage.layoutParams = arrowParams
            binding.contentLayout.background = background
            // The loading layout shows and the popup's WebView stays hidden until the summary
            // content arrives.
            binding.loadingLayout.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
            if (isDarkMode) {
                binding.webView.setBackgroundColor(Color.parseColor("#35363A"))
            } else {
                binding.webView.setBackgroundColor(Color.WHITE)
            }
            val settings = binding.webView.settings
            settings.databaseEnabled = true
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            settings.setSupportMultipleWindows(true)
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.setSupportZoom(false)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.setDefaultTextEncodingName("UTF-8")
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.mediaPlaybackRequiresUserGesture = false
            settings.userAgentString = "com.newsapp.android.news_us/302"
            settings.setPluginState(WebSettings.PluginState.ON)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            binding.webView.setInitialScale(1)
            binding.webView.clearHistory()
            binding.webView.clearCache(true)
            binding.webView.isVerticalScrollBarEnabled = false
            binding.webView.isHorizontalScrollBarEnabled = false
            // Pages loaded in the popup can call into these two objects under the JavaScript names
            // "ChatAI" and "drasarenAIClient".
            binding.webView.addJavascriptInterface(ChatAIJsInterface(context), "ChatAI")
            binding.webView.addJavascriptInterface(AIClientInterface(viewModel), "drasarenAIClient")
            binding.webView.webViewClient = SummarizeWebViewClient(binding, popupManager)
            binding.webView.webChromeClient = ChromeClient(popupManager, 0)
            // Unlike the main WebView, only force-dark off is set here, for night off or
            // undefined. In night mode the default is left in place.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                if (nightMode == Configuration.UI_MODE_NIGHT_UNDEFINED || nightMode == Configuration.UI_MODE_NIGHT_NO) {
                    WebSettingsCompat.setForceDark(binding.webView.settings, WebSettingsCompat.FORCE_DARK_OFF)
                }
            }
            CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
            if (accessToken.length > 0) {
                CookieManager.getInstance()
                    .setCookie("https://ai.newsapp.example", "access_token=$accessToken")
            }
            val summaryObserver = SummaryObserver(scope, viewModel, currentUrl, context, 0)
            val contentObserver = SummaryContentObserver(accessToken, isDarkMode, binding, viewModel)
            val loadingObserver = PopupStateObserver(viewModel, 2)
            val dismissObserver = PopupStateObserver(popupManager, 0)
            // observeForever has no lifecycle owner, so all four observers and the scope are
            // passed to SummarizeDismissListener along with the dismiss callback.
            viewModel.summaryContent.observeForever(contentObserver)
            viewModel.summaryUrl.observeForever(summaryObserver)
            viewModel.isLoading.observeForever(loadingObserver)
            viewModel.dismissEvent.observeForever(dismissObserver)
            val popupWidth = context.resources.displayMetrics.widthPixels - horizontalMargin.toInt()
            // The popup is focusable, so it takes touch and key input while it is open.
            popupManager.popupWindow = PopupWindow(binding.root, popupWidth, popupHeight.toInt(), true)
            anchorRef.get()?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            popupManager.popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupManager.popupWindow?.setOnDismissListener(
                SummarizeDismissListener(
                    popupManager, anchorRef, scope, viewModel, contentObserver, loadingObserver,
                    summaryObserver, dismissObserver, dismissCallback
                )
            )
            // The popup is shown only if the header still exists. Otherwise it is built but not
            // displayed.
            val anchor = anchorRef.get()
            if (anchor != null) {
                popupManager.popupWindow?.showAsDropDown(
                    anchor,
                    context.resources.getDimensionPixelSize(R.dimen.content_horizontal_margin), -20, Gravity.CENTER
                )
            }
            // Any exception from analytics is swallowed, so logging cannot stop the popup from
            // being used.
            try {
                val params = ArrayMap<String, Any?>()
                params["url"] = currentUrl
                params["tab"] = state.appState.homeSettingsState.tab
                params["tabPage"] = state.appState.homeSettingsState.tabPage
                NewsUtils.logAnalyticsEvent(context, "showChatAISummarize", params)
            } catch (e: Exception) {
            }
            return
        }
        // Same page as before: reuse the existing popup
        Log.d("ann_chat", "[SummarizePopupWindow]currentUrl = prevUrl!!!")
        // Reopening the same page re-registers only the summary-url and dismiss observers, in
        // their reopen variant, and swaps in a dismiss listener that removes just those.
        popupManager.isLoaded = false
        val reopenScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val summaryObserver = SummaryObserver(reopenScope, viewModel, currentUrl, context, 1)
        val dismissObserver = PopupStateObserver(popupManager, 1)
        anchorRef.get()?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        viewModel.summaryUrl.observeForever(summaryObserver)
        viewModel.dismissEvent.observeForever(dismissObserver)
        popupManager.popupWindow?.setOnDismissListener(
            ReopenDismissListener(popupManager, anchorRef, viewModel, summaryObserver, dismissObserver, dismissCallback)
        )
        val anchor = anchorRef.get()
        if (anchor != null) {
            popupManager.popupWindow?.showAsDropDown(
                anchor,
                context.resources.getDimensionPixelSize(R.dimen.content_horizontal_margin), -20, Gravity.CENTER
            )
        }
        try {
            val params = ArrayMap<String, Any?>()
            params["url"] = currentUrl
            params["tab"] = state.appState.homeSettingsState.tab
            params["tabPage"] = state.appState.homeSettingsState.tabPage
            NewsUtils.logAnalyticsEvent(context, "showChatAISummarize", params)
        } catch (e: Exception) {
        }
        // Stores the url, so the next call for the same page takes this reuse path again.
        popupManager.prevUrl = currentUrl
    }

}

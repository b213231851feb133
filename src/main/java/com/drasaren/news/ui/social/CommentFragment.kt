/*
 * Shows the comment thread for one news item in a bottom sheet dialog and handles the side effects
 * of posting comments and replies. onViewCreated sizes the sheet, binds a RecyclerView over the
 * shared comments list, sends the first GET_COMMENT_THREAD request, pages on when the list is
 * scrolled to its end, and observes seven LiveData streams on the fragment-scoped view model
 * through indexed CommentFragmentObserver instances. The fragment registers with EventBus in
 * onStart and unregisters in onDismiss; in between, each TraceLogSocialApiResultEvent consumes the
 * pending tracePathname and traceParams, logs them to analytics, and may send a game-center reward
 * request. The remaining methods switch which of the toast views, or the list, is visible, and
 * they depend on toolbar and the lateinit views being set first.
 */
package com.drasaren.news.ui.social

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.callbacks.AppGlobals
import app.callbacks.ResultHandler
import app.click.ViewClickHandler
import app.comment.CommentDialogShowListener
import app.comment.CommentFragmentObserver
import app.comment.CommentHideTask
import app.comment.CommentItemClickHandler
import app.comment.CommentSheetCallback
import app.comment.FunctionObserver
import app.events.CommentDismissEvent
import app.events.TraceLogSocialApiResultEvent
import app.news.NewsUtils
import app.news.SocialUtils
import app.news.dp
import app.reward2.ResultCallbacks
import app.reward2.RewardAndLikeHandler

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.databinding.CommentFragmentBinding
import com.drasaren.news.gcenter.GameCenterReadRewardViewModel
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.protocal.model.ThreadVector
import com.drasaren.news.protocal.request.GameCenterRewardEventRequest
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.customview.GameCenterStringToastView
import com.drasaren.news.ui.customview.GameCenterToastView
import com.drasaren.news.ui.vector.CommentAdapter
import com.drasaren.news.viewmodal.CommentViewModal

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentFragment(val newsId: String = "") : BottomSheetDialogFragment() {

    /**
     * Once adjustToastPosition sets this, toggleGameCenterToast keeps choosing gameCenterToastView
     * for the rest of the fragment's life.
     */
    var isBottomBarHidden = false
    var binding: CommentFragmentBinding? = null
    /**
     * Pending analytics trace: whoever starts a social call fills the pathname and params, and
     * onEvent logs and then resets both when the result event arrives.
     */
    var tracePathname = ""
    var traceParams: MutableMap<String, Any?> = ArrayMap()
    var recyclerView: RecyclerView? = null
    var adapter: CommentAdapter? = null
    /**
     * Assigned in onCreate, so the paging scroll listener, which passes it as the request's
     * receiver, must not run before onCreate.
     */
    lateinit var fragmentThis: CommentFragment
    fun getSelfFragment(): CommentFragment = fragmentThis
    var toolbar: CommentToolbar? = null
    var likesThread = false
    lateinit var bottomSheetDialog: BottomSheetDialog
    var viewModel: CommentViewModal? = null
    lateinit var loadingProgressBar: ProgressBar
    lateinit var gameCenterToastView: GameCenterToastView
    lateinit var gameCenterStringToastView: GameCenterStringToastView
    var isReady: Boolean = false
    var stringToastShown = false
    var layoutAdjusted = false
    var handler: Handler? = null
    var commentPosted: Boolean = false
    var replyToCommentId: String = ""

    /**
     * The adapter is built over this list in onViewCreated; the paging listener reads its last
     * item's nextCursor, and onEvent reads commentCount from its first item.
     */
    var comments = ArrayList<CommentVectorItem>()
    /**
     * Fragment-scoped instance from the default provider, separate from the activity-scoped
     * viewModel made in onCreate; the LiveData observed in onViewCreated comes from this one.
     */
    val commentViewModel: CommentViewModal by lazy {
        ViewModelProvider(this).get(CommentViewModal::class.java)
    }
    val hideTask = CommentHideTask(this, 0)
    /**
     * Maps a user key to that user's attribute map; setThreadUsers merges each page's users in, so
     * a later page overwrites an existing key.
     */
    val users = HashMap<String, Map<String, String>?>()
    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity; the lazy
     * delegate needs the fragment to be attached on first access.
     */
    val rewardViewModel: GameCenterReadRewardViewModel by lazy {
        ViewModelProvider(requireActivity()).get(GameCenterReadRewardViewModel::class.java)
    }

    /**
     * The style must be set here, before the dialog is created, for the bottom sheet theme to
     * apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        fragmentThis = this
        // Null when the fragment has no activity yet; onDismiss then skips clearing the comments.
        viewModel = this.activity?.let {
            ViewModelProvider(
                it,
                CommentViewModal.CommentViewModalFactory()
            ).get(CommentViewModal::class.java)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        FirebaseCrashlytics.getInstance().log("Page:CommentFragment")
        val dialog = super.onCreateDialog(savedInstanceState)
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog, and the
        // property keeps it for the show listener and the sheet callback.
        bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog.setOnShowListener(CommentDialogShowListener(this, 0))

        // Add the callback to the behavior
        bottomSheetDialog.behavior.addBottomSheetCallback(CommentSheetCallback(this))

        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CommentFragmentBinding.inflate(inflater, container, false)
        recyclerView = binding!!.recyclerView
        loadingProgressBar = binding!!.progressBar
        // The companion flag lets other code see that a comment sheet is open; onDismiss resets it
        // to false.
        isShowing = true
        return binding!!.root
    }

    override fun onDestroyView() {
        // 關閉窗口時釋放view
        super.onDestroyView()
        Log.v("lee_debug", "CommentFragment onDestroyView")
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.d("kai_de", "[CommentFragment]EventBus unregister")

        // Pairs with the guarded register in onStart; after this the fragment gets no further
        // TraceLogSocialApiResultEvent.
        EventBus.getDefault().unregister(this)

        CommentToolbar.isToolbarShown = false
        isShowing = false

        // Relies on binding still being non-null here, since onDestroyView sets it to null.
        binding!!.toastView.cancelProgress()

        gameCenterToastView.cancelProgress()
        // Passing null drops every pending callback and message on the main-thread handler created
        // in onStart.
        handler?.removeCallbacksAndMessages(null)

        Log.d("kai_de", "[CommentFragment]onDismiss")
        // Clears the activity-scoped comment state inside that model's own coroutine scope, so the
        // clear is tied to the view model, not to this dismissing fragment.
        viewModel?.let { model ->
            model.viewModelScope.launch {
                model.clearCommentsAction()
            }
        }

        EventBus.getDefault().post(CommentDismissEvent())

    }

    /**
     * EventBus delivers this on the main thread, so the view model and the fragment state can be
     * touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TraceLogSocialApiResultEvent) {

            var succeeded = event.success
            Log.d("kai_de", "[CommentFragment] TraceLogSocialApiResultEvent ${event.apiName}/${event.success}")
            Log.d("kai_de", "[CommentFragment] TraceLogSocial Pathname $tracePathname")

            // The trace values are copied into locals before the reset below, so the branches
            // still see the path and ids of the call that just finished, while the next call
            // starts from an empty map.
            var pathName = tracePathname
            // Shadows the constructor property: the id here comes from the trace map, and the !!
            // below throws if a successful postComment or replyComment trace carried no newsId.
            var newsId = traceParams["newsId"]
            var commentId = traceParams["commentId"]
            traceParams["result"] = event.success
            NewsUtils.logAnalyticsEvent(requireContext(), tracePathname, traceParams)
            tracePathname = ""
            // A fresh map is assigned instead of clearing the old one, so the map just passed to
            // logAnalyticsEvent is left as it was.
            traceParams = LinkedHashMap()
            if (succeeded) {
                if (pathName == "postComment") {

                    Log.d("lee_debug", "[CommentFragment] postCommentSuccess $newsId ${comments[0].commentCount}")

                    val readRewardModel = rewardViewModel
                    val newsIdText = newsId!!.toString()
                    // Needs at least one loaded comment, because comments[0] throws on an empty
                    // list; the count comes from the first item.
                    val commentCount = comments[0].commentCount.toInt()

                        if (readRewardModel.checkIsLogin()) {
                            // A reward is requested only when the first item's commentCount is
                            // above 5 and comments remain; for example 6 qualifies, while 5 logs
                            // "not get".
                            if (commentCount > 5 &&
                                AppGlobals.state.appState.gameCenterState.commentRemainCount > 0) {

                                    Log.v("lee_debug", " postCommentSuccess get")

                                        val remainCount =
                                            AppGlobals.state.appState.gameCenterState.commentRemainCount

                                    Log.v("lee_debug", "GameCenterRewardManager comment remainCount $remainCount ")

                                        if (remainCount > 0 || remainCount == -1) {
                                            val rewardModel = GameCenterRewardEventRequest(
                                                    AppGlobals.state.appState.gameCenterState.cookieUid,
                                                    "YOUR_APP_ID",
                                                    41,
                                                    AppGlobals.state.appState.gameCenterState.serialCode,
                                                    ResultCallbacks(newsIdText, 0),
                                                    ResultHandler(routing = 5)
                                            )
                                            // The result of the reward call goes to the
                                            // ResultCallbacks and ResultHandler passed in the
                                            // request, not back to this method.
                                            ClientProxy.instance(AppGlobals.state.application as MbNewsApplication)
                                                    .sendRequest(
                                                            MbNewsRequest.GAME_CENTER_REWARD_EVENT,
                                                            rewardModel
                                                    )
                                        }
                                } else {
                                    Log.v("lee_debug", " postCommentSuccess not get")

                                }

                        }
                } else if (pathName == "replyComment") {

                    Log.d("lee_debug", "[CommentFragment] replyCommentSuccess $commentId ")

                    val readRewardModel = rewardViewModel
                    val newsIdText = newsId!!.toString()
                    // A replyComment trace must carry both newsId and commentId; either !! throws
                    // if the key is missing.
                    val commentIdText = commentId!!.toString()

                    // Unlike the post branch, a reply has no comment-count threshold, only login
                    // and a positive replyRemainCount.
                    if (readRewardModel.checkIsLogin() &&
                        AppGlobals.state.appState.gameCenterState.replyRemainCount > 0) {

                                    val remainCount =
                                        AppGlobals.state.appState.gameCenterState.replyRemainCount

                            Log.v("lee_debug", "GameCenterRewardManager reply remainCount $remainCount ")

                                    if (remainCount > 0 || remainCount == -1) {
                                        val rewardModel = GameCenterRewardEventRequest(
                                            AppGlobals.state.appState.gameCenterState.cookieUid,
                                            "YOUR_APP_ID",
                                            43,
                                            AppGlobals.state.appState.gameCenterState.serialCode,
                                            RewardAndLikeHandler(0, newsIdText, commentIdText),
                                            ResultHandler(routing = 4)
                                        )
                                        ClientProxy.instance(AppGlobals.state.application as MbNewsApplication)
                                            .sendRequest(
                                                MbNewsRequest.GAME_CENTER_REWARD_EVENT,
                                                rewardModel
                                            )

                                    }
                    }

                }
            }

    }

    override fun onStart() {
        super.onStart()

        Log.d("kai_de", "[CommentFragment]EventBus register")
        // onStart can run more than once while the dialog lives, so the isRegistered check keeps
        // EventBus from throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Acceptance of the UGC terms is checked only while no comment toolbar is marked as shown.
        if (!CommentToolbar.isToolbarShown) {
                SocialUtils.checkUgcAccept(requireContext(), null)
        }
        if (handler == null) {
            // Created once and kept across stop and start; onDismiss only clears its queue.
            handler = Handler(Looper.getMainLooper())
        }
    }

    override fun onStop() {
        super.onStop()
        Log.v("lee_debug", "CommentFragment onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the BottomSheetBehavior
        val bottomSheetDialog = dialog

        // design_bottom_sheet is the Material dialog's sheet container, and the !! means this must
        // run after the dialog has been created.
        val bottomSheet =
            bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Full height lets the sheet expand over the whole screen, while the peek height opens it
        // at half; on a 2400 px tall display it opens collapsed at 1200 px.
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        behavior.peekHeight = resources.displayMetrics.heightPixels / 2
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED

        adapter = context?.let {
            CommentAdapter(
                comments,
                it, CommentItemClickHandler(this@CommentFragment)
            )
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    val itemCount = layoutManager.itemCount

                    // This fires only when scrolling stops with the final row in view; with 20
                    // items, position 19 triggers the next page.
                    if (lastVisibleItemPosition == itemCount - 1) {
                        // load the next page when the last item is shown
                        if (comments != null && comments.isNotEmpty() &&
                            comments[comments.size - 1].nextCursor != null) {
                            // The cursor is taken from the last loaded item, so a page whose last
                            // item has a null cursor ends the paging.
                            val nextCursor = comments[comments.size - 1].nextCursor!!
                            ClientProxy.instance(AppGlobals.state.application as MbNewsApplication)
                                .sendRequest(
                                    MbNewsRequest.GET_COMMENT_THREAD,
                                    SocialCommentRequest(
                                        SocialCommentRequest.GET_COMMENT_THREAD,
                                        newsId, "", "", "",
                                        nextCursor, fragmentThis
                                    )
                                )
                        }
                    }
                }
            }
        })

        // load the comment thread into the recycler view

        loadingProgressBar.visibility = View.VISIBLE

        // The first page is requested without a cursor; the result arrives through the LiveData
        // observers registered below.
        ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(
            MbNewsRequest.GET_COMMENT_THREAD,
            SocialCommentRequest(
                SocialCommentRequest.GET_COMMENT_THREAD,
                newsId, "", "", "", this
            )
        )
        binding!!.noContentLayout.visibility = View.GONE

        binding!!.actionButton.setOnClickListener(
            ViewClickHandler(
                this@CommentFragment,
                19
            )
        )

        // Each observer wraps the same fragment with a distinct index, one for each LiveData on
        // commentViewModel.
        commentViewModel.refusedPost.observe(
            this,
            FunctionObserver(CommentFragmentObserver(this@CommentFragment, 0), 0)
        )
        commentViewModel.threadNextPage.observe(
            this,
            FunctionObserver(CommentFragmentObserver(this@CommentFragment, 1), 0)
        )
        commentViewModel.threadFirstPage.observe(
            this,
            FunctionObserver(CommentFragmentObserver(this@CommentFragment, 2), 0)
        )
        commentViewModel.commentReplies.observe(
            this,
            FunctionObserver(CommentFragmentObserver(this@CommentFragment, 3), 0)
        )
        commentViewModel.likedComment.observe(
            this,
            FunctionObserver(CommentFragmentObserver(this@CommentFragment, 4), 0)
        )
        commentViewModel.likedReply.observe(
            this,
            FunctionObserver(CommentFragmentObserver(this@CommentFragment, 5), 0)
        )
        commentViewModel.threadChanged.observe(
            this,
            FunctionObserver(CommentFragmentObserver(this@CommentFragment, 6), 0)
        )
        Log.d(
            "lee_debug",
            "[CommentFragment]onViewCreated end"
        )
    }

    /**
     * Returns early when the thread or its users are null; otherwise it merges the users and gives
     * the toolbar the distinct list of their handle values.
     */
    fun setThreadUsers(threadResult: ThreadVector?) {
        threadResult?.users ?: return
        if (threadResult.users != null) {
            val userMap = threadResult.users as Map<String, Map<String, String>>
            users.putAll(threadResult.users!!)
            // getValue throws when a user map has no "handle" key, and distinct keeps one entry
            // when two users share the same handle.
            val userNames = userMap.values.map { user ->
                user.getValue("handle")
            }
            toolbar?.usersList = ArrayList(userNames.distinct())

        }
    }

    companion object {
        @JvmField
        var isShowing = false

        /**
         * Swaps the binding's toastView for gameCenterToastView placed above the toolbar; nothing
         * moves unless toastView is visible, and toolbar must be set or the height !! throws.
         */
        @JvmStatic
        fun adjustToastPosition(fragment: CommentFragment) {
            // The flag is set even when the string toast is hidden. From then on
            // toggleGameCenterToast always picks gameCenterToastView.
            fragment.isBottomBarHidden = true

            // move the GameCenterToastView above the toolbar
            if (fragment.binding!!.toastView.isVisible) {
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.BOTTOM
                    // The margin is the toolbar height plus 16 converted by the dp extension, so
                    // the toast stays above the toolbar whatever its height.
                    layoutParams.bottomMargin =
                        fragment.toolbar?.height!! + 16.dp // 16dp above the toolbar

                    fragment.gameCenterToastView.layoutParams = layoutParams

                    fragment.binding!!.toastView.visibility = View.GONE
                    fragment.gameCenterToastView.visibility = View.VISIBLE
                }
            }
    }

    /**
     * Exactly one of the two toasts is visible afterwards: gameCenterToastView if it is already
     * visible or the bottom bar is hidden, otherwise the binding's toastView.
     */
    fun toggleGameCenterToast() {
        if (gameCenterToastView.isVisible || isBottomBarHidden) {
                binding!!.toastView.visibility = View.GONE
                gameCenterToastView.visibility = View.VISIBLE

        } else {
                binding!!.toastView.visibility = View.VISIBLE
                gameCenterToastView.visibility = View.GONE
            }
        }

    /**
     * The string toast and the comment list never show together; when the flag is set, the toast
     * replaces the list.
     */
    fun updateStringToastVisibility() {
        if (!layoutAdjusted) {
            layoutAdjusted = true
            // Positioning runs only on the first call because it reads toolbar's height, which
            // must be set by then.
            adjustStringToastPosition() //only for the first time
        }

        if (stringToastShown == true) {
                gameCenterStringToastView.visibility = View.VISIBLE
                binding!!.recyclerView.visibility = View.GONE
                stringToastShown = true
            } else {
                gameCenterStringToastView.visibility = View.GONE
                binding!!.recyclerView.visibility = View.VISIBLE
            }

    }

    /**
     * Bottom-aligns the string toast at full width, lifted by the toolbar height plus 16 dp in the
     * same way as adjustToastPosition.
     */
    fun adjustStringToastPosition() {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.bottomMargin =
            toolbar?.height!! + 16.dp // 16dp above the toolbar

        gameCenterStringToastView.layoutParams = layoutParams
    }

    /**
     * Hides both toasts without resetting isBottomBarHidden, so a later toggle still follows the
     * earlier choice.
     */
    fun hideGameCenterToast() {
        binding!!.toastView.visibility = View.GONE
        gameCenterToastView.visibility = View.GONE
    }

}

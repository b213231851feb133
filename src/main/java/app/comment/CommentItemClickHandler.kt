/*
 * Dispatches taps on comment rows by action code: 1 likes, 5 cancels a like, 3 loads replies, 4
 * collapses replies, 2 starts a reply, 6 opens the report dialog, 7 shares and 8 copies text. Each
 * call first builds a fresh trace map from the stored handle, mb id and news id and sets it as the
 * fragment's traceParams; the branches then add a commentId and set tracePathname. Like,
 * cancel-like and report first check login state: a user who is not logged in gets the onboarding
 * sheet, one who is not registered gets the profile settings sheet, and only other states reach
 * the action. Requests go through ClientProxy with the fragment passed in, and the adapter's rows
 * are updated before the request is sent.
 */
package app.comment

import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import app.callbacks.AppGlobals
import app.callbacks.TaskRunnable
import app.listeners.MultiActionClickListener
import app.listeners.ReportDismissListener
import app.listeners.ReportActionClickListener
import app.news.LoginState
import app.news.NewsUtils
import app.news.SocialUtils
import app.onboarding.DialogDismissTask
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.classes.ShareCompleteReceiver
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.CommentMessageItem
import com.drasaren.news.protocal.model.CommentReplyVectorItem
import com.drasaren.news.protocal.model.CommentVectorItem
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.dialogs.ReportMainDialog
import com.drasaren.news.ui.dialogs.UserInfoVerifyDialog
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.UserInfoSettingFragment
import kotlin.jvm.internal.Ref

/**
 * When replyItem is given, the like, cancel-like, reply, report, share and copy branches use its
 * id or content in place of the parent item's.
 */
class CommentItemClickHandler(private val fragment: CommentFragment) : (CommentVectorItem, Int, CommentReplyVectorItem?) -> Unit {
    override fun invoke(item: CommentVectorItem, action: Int, replyItem: CommentReplyVectorItem?) {
        // The same map object is used below as args, so commentId puts in the analytics branches
        // also land in it.
        val args = ArrayMap<String, Any?>().let { map ->
            AppGlobals.state.let { appState ->
                map["handle"] = appState.preferences.getString("sp-key-user-handle", "")!!.let {
                    // Missing or empty preference values are stored as the text "null", so the
                    // handle and mbid keys are present in every event.
                    if (it.isEmpty()) {
                        "null"
                    } else {
                        it
                    }
                }
                map["newsId"] = fragment.newsId
                map["mbid"] = appState.preferences.getString("sp-key-mb-id", "")!!.let {
                    if (it.isEmpty()) {
                        "null"
                    } else {
                        it
                    }
                }
                map
            }
        }

        fragment.traceParams = args
        Log.d("ann_de", "[CommentFragment]CommentAdapterParent click item:$item")
        Log.d("ann_de", "[CommentFragment]CommentAdapterParent click action:$action")
        Log.d("ann_de", "[CommentFragment]CommentAdapterParent click replyItem:$replyItem")
        val newsId = fragment.newsId
        val appCompatActivity: FragmentActivity?
        val supportFragmentManager: FragmentManager?
        if (action == 1) {
            // Not logged in: the comment sheet is dismissed first, then onboarding for this news
            // id is shown from the host activity's fragment manager.
            if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
                OnboardingActivity.pageSource = "like_comment"
                fragment.dismiss()
                // A null context makes the nullable cast null and nothing is shown; a context that
                // is not a FragmentActivity throws ClassCastException.
                appCompatActivity = fragment.context as FragmentActivity?
                if (appCompatActivity != null) {
                    supportFragmentManager = appCompatActivity.supportFragmentManager
                    supportFragmentManager?.let {
                        OnboardingBottomSheetDialog(newsId).show(it, "OnboardingBottomSheetDialog")
                    }
                }
            } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
                OnboardingActivity.pageSource = "like_comment"
                appCompatActivity = fragment.context as FragmentActivity?
                if (appCompatActivity != null) {
                    supportFragmentManager = appCompatActivity.supportFragmentManager
                    supportFragmentManager?.let {
                        // Each guarded action passes its own observer code to the settings sheet:
                        // 11 here, 12 for cancel-like and 13 for report.
                        UserInfoSettingFragment(
                            CommentFragmentObserver(
                                fragment,
                                11
                            )
                        ).show(it, "UserInfoSettingFragment")
                    }
                }
            } else {
                // The count is raised on screen before the request is sent, e.g. a comment with 4
                // likes shows 5 at once, with the liked flag true.
                fragment.tracePathname = "likeComment"
                if (replyItem != null) {
                    fragment.also { frag ->
                        frag.traceParams.put("commentId", replyItem.replyCommentID)
                        frag.adapter?.let {
                            it.updateLike(replyItem.replyCommentID, replyItem.commentLikeCount + 1, true)
                        }
                        val appState = AppGlobals.state
                        val app = appState.application as MbNewsApplication
                        val instance = ClientProxy.instance(app)
                        val likeAction = SocialCommentRequest.LIKE_COMMENT
                        val replyId = replyItem.replyCommentID
                        // The request targets the reply's own id, not the parent comment's.
                        instance.sendRequest(MbNewsRequest.LIKE_COMMENT, SocialCommentRequest(likeAction, newsId, replyId, "", "", fragment))
                    }
                } else {
                    fragment.also { frag ->
                        frag.traceParams.put("commentId", item.commentID)
                        frag.adapter?.let {
                            // Same optimistic update as the reply branch, keyed by the top-level
                            // comment id.
                            it.updateLike(item.commentID, item.commentLikeCount + 1, true)
                        }
                        val appState = AppGlobals.state
                        val app = appState.application as MbNewsApplication
                        val instance = ClientProxy.instance(app)
                        val likeAction = SocialCommentRequest.LIKE_COMMENT
                        val commentId = item.commentID
                        instance.sendRequest(MbNewsRequest.LIKE_COMMENT, SocialCommentRequest(likeAction, newsId, commentId, "", "", fragment))
                    }
                }
            }
        } else if (action == 5) {
            if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
                fragment.dismiss()
                appCompatActivity = fragment.context as FragmentActivity?
                if (appCompatActivity != null) {
                    supportFragmentManager = appCompatActivity.supportFragmentManager
                    supportFragmentManager?.let {
                        OnboardingBottomSheetDialog(newsId).show(it, "OnboardingBottomSheetDialog")
                    }
                }
            } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
                appCompatActivity = fragment.context as FragmentActivity?
                if (appCompatActivity != null) {
                    supportFragmentManager = appCompatActivity.supportFragmentManager
                    supportFragmentManager?.let {
                        UserInfoSettingFragment(
                            CommentFragmentObserver(
                                fragment,
                                12
                            )
                        ).show(it, "UserInfoSettingFragment")
                    }
                }
            } else {
                // Cancel-like mirrors the like branch, with the count lowered and the liked flag
                // set to false.
                fragment.tracePathname = "cancelLikeComment"
                if (replyItem != null) {
                    (fragment.adapter).let {
                        fragment.also { frag ->
                            frag.traceParams.put("commentId", replyItem.replyCommentID)
                            // The shown count never goes below zero: 3 becomes 2, while 0 stays 0.
                            if (replyItem.commentLikeCount >= 1) {
                                frag.adapter?.let {
                                    it.updateLike(replyItem.replyCommentID, replyItem.commentLikeCount - 1, false)
                                }
                            } else {
                                frag.adapter?.let {
                                    it.updateLike(replyItem.replyCommentID, 0, false)
                                }
                            }
                            val appState = AppGlobals.state
                            val app = appState.application as MbNewsApplication
                            val instance = ClientProxy.instance(app)
                            val likeAction = SocialCommentRequest.LIKE_COMMENT
                            val replyId = replyItem.replyCommentID
                            // The request object is built with the LIKE_COMMENT action constant;
                            // only the MbNewsRequest code marks it as a cancel.
                            instance.sendRequest(MbNewsRequest.LIKE_COMMENT_CANCEL, SocialCommentRequest(likeAction, newsId, replyId, "", "", fragment))
                        }
                    }
                } else {
                    (fragment.adapter).let {
                        fragment.also { frag ->
                            frag.traceParams.put("commentId", item.commentID)
                            // Same clamp for a top-level comment, keyed by its commentID.
                            if (item.commentLikeCount >= 1) {
                                frag.adapter?.let {
                                    it.updateLike(item.commentID, item.commentLikeCount - 1, false)
                                }
                            } else {
                                frag.adapter?.let {
                                    it.updateLike(item.commentID, 0, false)
                                }
                            }
                            val appState = AppGlobals.state
                            val app = appState.application as MbNewsApplication
                            val instance = ClientProxy.instance(app)
                            val likeAction = SocialCommentRequest.LIKE_COMMENT
                            val commentId = item.commentID
                            instance.sendRequest(MbNewsRequest.LIKE_COMMENT_CANCEL, SocialCommentRequest(likeAction, newsId, commentId, "", "", fragment))
                        }
                    }
                }
            }
        } else if (action == 3) {
            Log.d("ann_de", "COMMENT_ITEM_CLICK_SHOW_REPLY:$item")
            // Showing replies clears any pending reply target, so the next post is not sent as a
            // reply.
            fragment.replyToCommentId = ""

            args.put("commentId", item.commentID)
            NewsUtils.logAnalyticsEvent(fragment.context, "clickShowReplies", args)

            // State 2 marks the row as loading; the "loading" payload lets the adapter rebind just
            // that row while replies are fetched.
            item.replyVisibleState = 2
            fragment.adapter?.let {
                val index = it.threadComments!!.indexOf(item)
                if (item.replyVisibleState == 2) {
                    it.notifyItemChanged(index, "loading")
                }
            }

            // Replies are fetched by the parent's commentID; the fragment is passed with the
            // request.
            ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(
                MbNewsRequest.GET_COMMENT_REPLIES, SocialCommentRequest(
                    SocialCommentRequest.GET_COMMENT_REPLIES, newsId, item.commentID, "", "", fragment
                )
            )
        } else if (action == 4) {
            // Collapsing resets the state to 0 on the tapped item and again on the matched row
            // below.
            item.replyVisibleState = 0
            fragment.adapter?.let { adapter ->
                val index = adapter.threadComments!!.indexOf(item)

                // Only an item found in the list is collapsed; the parent's replies list size
                // tells how many rows follow it.
                if (index >= 0) {
                    adapter.threadComments!!.get(index)!!.replies!!.let { replies ->
                        adapter.threadComments!!.get(index)!!.also {
                            it.replyVisibleState = 0
                            // Only type 0 rows collapse. Each removal at index + 1 shifts the next
                            // row up, e.g. with 3 replies at parent index 5, rows 6, 7 and 8 are
                            // removed.
                            if (it!!.type == 0) {
                                Log.d("ann_de", "collapseParentRow services:" + replies.size)
                                // Drop the reply rows shown right below the parent
                                for (i in replies.indices) {
                                    adapter.threadComments!!.removeAt(index + 1)
                                }
                                // A full refresh follows because several rows were removed at
                                // once.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        } else if (action == 2) {
            OnboardingActivity.pageSource = "reply_comment"
            fragment.isReady = true
            fragment.tracePathname = "replyComment"

            // A Ref holder carries the target row index into the delayed TaskRunnable, and it is
            // updated before the task is posted.
            val replyAtItem = Ref.ObjectRef<Int?>()
            replyAtItem.element = fragment.adapter?.threadComments?.indexOf(item)
            Log.d("ann_de", "COMMENT_ITEM_CLICK_REPLY index :${replyAtItem.element}")

            if (replyItem == null) {
                // Replying to a top-level comment targets its id and prefills the toolbar with
                // "@handle ".
                fragment.replyToCommentId = item.commentID
                fragment.toolbar?.let {
                    it.setToolBarEditText("@" + item.handleName + " ")
                }
            } else {
                // For a reply, the target is the reply's replyTo value, and the position is the
                // first thread row whose commentID equals the reply's id.
                fragment.replyToCommentId = replyItem.replyTo
                var findItem: CommentVectorItem? = null
                fragment.adapter?.threadComments?.forEach {
                    // The null check keeps the first match; later rows with the same id are
                    // ignored.
                    if (findItem == null && it!!.commentID == replyItem.replyCommentID) {
                        findItem = it
                    }
                }

                Log.d("ann_de", "COMMENT_ITEM_CLICK_REPLY find :$findItem")
                // When no row matched, findItem is still null, so the index is that of a null
                // element, usually -1; !! throws only if the adapter or its list is null.
                replyAtItem.element = fragment.adapter?.threadComments?.indexOf(findItem)!!
                Log.d("ann_de", "replyItem:${replyAtItem.element}")

                fragment.toolbar?.let {
                    it.setToolBarEditText("@" + replyItem.handleName + " ")
                }
            }

            // The trace records the reply target chosen above, not the tapped item's id.
            fragment.traceParams.put("commentId", fragment.replyToCommentId)

            val position = replyAtItem.element
            // Only a position inside the current list schedules the task, which runs 400 ms later
            // on the current thread's looper.
            if (position != null && position >= 0 && position < fragment.adapter?.threadComments?.size!!) {
                Handler().postDelayed(
                    TaskRunnable(
                        5, fragment, replyAtItem
                    ), 400
                )
            }
        } else if (action == 6) {
            if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
                OnboardingActivity.pageSource = "report_comment"
                fragment.dismiss()
                appCompatActivity = fragment.context as FragmentActivity?
                if (appCompatActivity != null) {
                    supportFragmentManager = appCompatActivity.supportFragmentManager
                    supportFragmentManager?.let {
                        OnboardingBottomSheetDialog(newsId).show(it, "OnboardingBottomSheetDialog")
                    }
                }
            } else if (SocialUtils.getLoginState() == LoginState.USER_NOT_REGISTER) {
                OnboardingActivity.pageSource = "report_comment"
                appCompatActivity = fragment.context as FragmentActivity?
                if (appCompatActivity != null) {
                    supportFragmentManager = appCompatActivity.supportFragmentManager
                    supportFragmentManager?.let {
                        UserInfoSettingFragment(
                            CommentFragmentObserver(
                                fragment,
                                13
                            )
                        ).show(it, "UserInfoSettingFragment")
                    }
                }
            } else {
                // Both item classes are assignable to CommentMessageItem, so one dialog path
                // serves comments and replies, preferring the reply.
                val reportedItem: CommentMessageItem = replyItem ?: item

                fragment.requireContext().let { context ->
                    ReportMainDialog(context).also { reportDialog ->
                        LayoutInflater.from(context).inflate(R.layout.report_main_layout, null, false).let { layout ->
                            val mainLayout = (layout.id).let {
                                // The inflated root is cast to RelativeLayout; its id is not used.
                                layout as RelativeLayout
                            }

                            mainLayout.apply {
                                val cancelButton = (R.id.appCompatTextView).let {
                                    // Each required child view is looked up by id; a missing view
                                    // throws at once with its resource name.
                                    ViewBindings.findChildViewById<TextView>(layout, R.id.appCompatTextView)
                                        ?: throw java.lang.NullPointerException("Missing required view with ID: ${layout.resources.getResourceName(R.id.appCompatTextView)}")
                                }

                                val actionAdvance = (R.id.actionAdvance).let {
                                    ViewBindings.findChildViewById<LinearLayout>(layout, R.id.actionAdvance)
                                        ?: throw java.lang.NullPointerException("Missing required view with ID: ${layout.resources.getResourceName(R.id.actionAdvance)}")
                                }

                                val actionBlock = (R.id.actionBlock).let {
                                    ViewBindings.findChildViewById<LinearLayout>(layout, R.id.actionBlock)
                                        ?: throw java.lang.NullPointerException("Missing required view with ID: ${layout.resources.getResourceName(R.id.actionBlock)}")
                                }

                                mainLayout.let {
                                    reportDialog.setView(it)
                                    reportDialog.setCancelable(true)

                                    // The reported id depends on the concrete type: commentID for
                                    // a comment, replyCommentID for a reply, threadId for any
                                    // other message item.
                                    var commentId = ""
                                    if (reportedItem is CommentVectorItem) {
                                        commentId = reportedItem.commentID
                                    } else if (reportedItem is CommentReplyVectorItem) {
                                        commentId = reportedItem.replyCommentID
                                    } else { //CommentMessageItem
                                        commentId = reportedItem.threadId
                                    }
                                    (commentId).let { id ->

                                        val reportActionClickListener = ReportActionClickListener(context, reportedItem, reportDialog, id)
                                        actionBlock.let {
                                            // The block row and the advance row each get their own
                                            // listener with the dialog and the resolved id.
                                            it.setOnClickListener(reportActionClickListener)

                                        }

                                        val multiActionClickListener = MultiActionClickListener(context, id, 0, reportDialog)
                                        actionAdvance.let {
                                            it.setOnClickListener(multiActionClickListener)
                                        }

                                        // The dialog's primary option runs the report path of
                                        // CommentActionCallback and the secondary option runs its
                                        // background path.
                                        val primaryOption = CommentActionCallback(fragment, 0)
                                        reportDialog.primaryOption = primaryOption
                                        val secondaryOption = CommentActionCallback(fragment, 1)
                                        reportDialog.secondaryOption = secondaryOption
                                        // The dismiss listener is set before show, so it also sees
                                        // a dismiss that happens right after opening.
                                        val reportDismissListener = ReportDismissListener(reportDialog, 0)
                                        reportDialog.setOnDismissListener(reportDismissListener)
                                        reportDialog.show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (action == 7) {
            // Analytics log the parent comment id even when a reply is shared.
            args.put("commentId", item.commentID)
            NewsUtils.logAnalyticsEvent(fragment.context, "clickShareComment", args)
            Intent().let { intent ->
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                // putExtra returns the intent, so the run block adds the parent's text only when
                // replyItem is null.
                replyItem?.let {
                    intent.putExtra(Intent.EXTRA_TEXT, replyItem.content)
                }?:run { //if replyItem is null
                    intent.putExtra(Intent.EXTRA_TEXT, item.content)
                }

                // A broadcast PendingIntent to ShareCompleteReceiver is the chooser's callback
                // sender, so the receiver is notified once a share target is picked; it gets the
                // parent's content under arg-web-url. Request code 1 with FLAG_UPDATE_CURRENT
                // replaces the extras of an earlier one.
                PendingIntent.getBroadcast(
                    fragment.context,
                    1,
                    Intent(fragment.context, ShareCompleteReceiver::class.java).also {
                        it.putExtra("arg-web-url", item.content)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ).let {
                    fragment.startActivity(Intent.createChooser(intent, fragment.requireContext()!!.getString(
                        R.string.Share
                    ), it.intentSender))
                }
            }
        } else if (action == 8) {
            args.put("commentId", item.commentID)

            NewsUtils.logAnalyticsEvent(fragment.context, "clickCopyComment", args)

            // The dialog is built only with a context; its message is set to the copied notice, it
            // is shown, then DialogDismissTask runs 1000 ms later on the main looper.
            fragment.context?.let { UserInfoVerifyDialog(it) }.let { dialog ->
                dialog?.let { verifyDialog ->
                    fragment.requireContext()!!.resources.getString(R.string.Content_copied).let {
                        verifyDialog.contentView.findViewById<TextView>(R.id.policy_dialog_message)!!.text = it
                    }
                }

                dialog?.show()

                Handler(Looper.getMainLooper()).postDelayed(
                    DialogDismissTask(
                        dialog, 1
                    ), 1000L
                )
            }

            // The reply's content is copied when present, otherwise the parent's; with no
            // clipboard service nothing is copied.
            ContextCompat.getSystemService(fragment.requireContext(), ClipboardManager::class.java).let { clipboard ->
                replyItem?.let {
                    ClipData.newPlainText("label", replyItem.content).let { data ->
                        clipboard?.let {
                            it.setPrimaryClip(data)
                        }
                    }
                }?:run { // if replyItem is null
                    ClipData.newPlainText("label", item.content).let { data ->
                        clipboard?.let {
                            it.setPrimaryClip(data)
                        }
                    }
                }

            }
        }
    }
}

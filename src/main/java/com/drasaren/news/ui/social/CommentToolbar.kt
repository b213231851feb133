package com.drasaren.news.ui.social

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.comment.CommentFocusListener
import app.comment.ToolbarClickListener
import app.comment.ToolbarHeightRunnable
import app.comment.ToolbarLayoutListener
import app.news.LoginState
import app.news.SocialUtils
import com.drasaren.news.R
import com.drasaren.news.databinding.CommentToolbarBinding
import java.text.NumberFormat

/**
 * The comment bar at the bottom of an article (WebDialogFragment, from its layout) and of the comment sheet
 * (CommentFragment, built by CommentDialogShowListener). It shows either the action row (the input placeholder, the
 * comment count, like, share and the promote line) or the send row (the input and its send button), and hands what
 * the user does to its IToolbarActionListener.
 */
class CommentToolbar : FrameLayout {

    /** What the toolbar's buttons ask of the screen that holds it. */
    interface IToolbarActionListener {
        fun onLikeClicked()

        fun onShareClicked()

        /** 1: log in first; 2: set up the profile first; 3: the comment button (open or close the comment sheet). */
        fun onToolbarOptionSelected(selectedOption: Int)

        fun onPostComment(text: String)

        /** A reply, with the handle of the user it tags. */
        fun onReplyComment(text: String, tagUser: String)
    }

    lateinit var binding: CommentToolbarBinding

    /** The toolbar's content, as the height presets (ToolbarHeightRunnable) size it. */
    lateinit var thisView: View

    private var actionListener: IToolbarActionListener? = null

    val listener: IToolbarActionListener
        get() = actionListener!!

    /** Rows of the @mention list; the handles come in usersList. */
    var itemList: ArrayList<String> = ArrayList()

    /** The handles of the thread's users, for @mentions. */
    var usersList: ArrayList<String> = ArrayList()

    /** While a reply is written: the handle of the user it answers. */
    var replyToHandle: String = ""

    var isReply = false

    /** 0 a comment is written, 1 a reply. */
    var inputState = 0

    /** The promote line was tapped. */
    var clickCallback: ((Unit) -> Any?)? = null

    /** The input is about to be opened (after the login and UGC checks). */
    var focusCallback: ((Unit) -> Any?)? = null

    /** The toolbar's height changed: its new height in pixels. */
    private var heightCallback: ((Float) -> Any?)? = null

    var isKeyboardShown = false

    /** The inner sheet's top at the last layout pass. */
    var lastSheetTop = 0

    private var messageCount = 0.0
    private var likeCount = 0.0
    private var promoteDisabled = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initView() {
        binding = CommentToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        thisView = this
        binding.editTextLayout.setOnClickListener(ToolbarClickListener(this, 0))
        binding.etComment.setOnClickListener(ToolbarClickListener(this, 1))
        binding.tvSend.setOnClickListener(ToolbarClickListener(this, 2))
        binding.commentButton.setOnClickListener(ToolbarClickListener(this, 3))
        binding.commentCountText.setOnClickListener(ToolbarClickListener(this, 3))
        binding.likeButton.setOnClickListener(ToolbarClickListener(this, 4))
        binding.shareButton.setOnClickListener(ToolbarClickListener(this, 5))
        binding.promoteLayout.setOnClickListener(ToolbarClickListener(this, 6))
        val focusListener = CommentFocusListener(this)
        binding.etComment.setOnFocusChangeListener { v, hasFocus ->
            focusListener.onFocusChange(v, hasFocus)
            // Leaving the input also leaves the reply (the next message is a comment unless a reply is picked again),
            // and the toolbar takes the action row's height again.
            if (!hasFocus) {
                isReply = false
                replyToHandle = ""
                binding.replyLayout.visibility = View.GONE
                fitActionRow()
            }
        }
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(ToolbarLayoutListener(this, 0))
        binding.bottomSheet.viewTreeObserver.addOnGlobalLayoutListener(ToolbarLayoutListener(this, 1))
        refreshUserState()
        reset()
    }

    /** The comment sheet's toolbar: the comment count takes the place of the promote line. */
    fun initToolbar() {
        isToolbarShown = true
        binding.commentButton.visibility = View.VISIBLE
        binding.commentCountText.visibility = View.VISIBLE
        setDisablePromote(true)
    }

    fun setListener(listener: IToolbarActionListener) {
        actionListener = listener
    }

    fun setOnInputRequestFocusListener(listener: (Unit) -> Any?) {
        focusCallback = listener
    }

    fun setOnPromoteCommentClickListener(listener: (Unit) -> Any?) {
        clickCallback = listener
    }

    fun setOnCommentToolbarHeightChangeListener(listener: (Float) -> Any?) {
        heightCallback = listener
    }

    fun setDisablePromote(disabled: Boolean) {
        promoteDisabled = disabled
        showPromote()
    }

    /** The send row in place of the action row, with the input focused (which runs the login and UGC checks). */
    fun showSendView() {
        binding.actionLayout.visibility = View.GONE
        binding.sendLayout.visibility = View.VISIBLE
        post(ToolbarHeightRunnable(this, if (isReply) 2 else 1))
        binding.etComment.requestFocus()
    }

    fun openInput() {
        showSendView()
        focusInput()
    }

    fun focusInput() {
        binding.etComment.requestFocus()
        setKeyboardVisible(true)
    }

    fun setKeyboardVisible(visible: Boolean) {
        val manager = ContextCompat.getSystemService(context, InputMethodManager::class.java) ?: return
        if (visible) {
            manager.showSoftInput(binding.etComment, 0)
        } else {
            manager.hideSoftInputFromWindow(binding.etComment.windowToken, 0)
        }
    }

    /** A reply to the user the text tags ("@handle "): the input shows the tag and the "replying to" line. */
    fun setToolBarEditText(text: String) {
        isReply = true
        inputState = 1
        replyToHandle = text.trim().removePrefix("@")
        binding.replyContent.text = text.trim()
        binding.replyLayout.visibility = View.VISIBLE
        binding.etComment.setText(text)
        binding.etComment.setSelection(text.length)
        showSendView()
    }

    /** Back to the action row, the input and the reply cleared. */
    fun reset() {
        isReply = false
        inputState = 0
        replyToHandle = ""
        binding.etComment.text.clear()
        binding.replyLayout.visibility = View.GONE
        binding.sendLayout.visibility = View.GONE
        binding.actionLayout.visibility = View.VISIBLE
        fitActionRow()
    }

    /** The thread's counts and whether the user likes it; a user who has commented is not asked to comment. */
    fun updateThreadInfo(messageCount: Double, threadLikeCount: Double, userLikeThread: Boolean, isOwnComment: Boolean) {
        this.messageCount = messageCount
        binding.commentCountText.text = NumberFormat.getInstance().format(messageCount)
        updateLikeCount(threadLikeCount, userLikeThread)
        if (isOwnComment) setDisablePromote(true) else showPromote()
    }

    fun updateLikeCount(count: Double, liked: Boolean) {
        likeCount = count
        binding.likeCountText.text = NumberFormat.getInstance().format(count)
        val color = ContextCompat.getColor(context, if (liked) R.color.like else R.color.comment_gray)
        binding.likeButton.setColorFilter(color)
        binding.likeCountText.setTextColor(color)
    }

    /** The thread's comments and replies, as last shown. */
    fun getCommentCount(): Double = messageCount

    fun getCommentToolbarHeight(): Float = height.toFloat()

    /** After a login or a profile set-up: the input says whether the user can comment yet. */
    fun refreshUserState() {
        val canComment = SocialUtils.getLoginState() == LoginState.USER_LOGIN
        binding.editTextLayout.setText(if (canComment) R.string.comment_input_hint else R.string.comment_input_login_hint)
    }

    /** The inner sheet moved (the reply line came or went, the keyboard opened): the screen moves what sits above. */
    fun onSheetTopChanged() {
        heightCallback?.invoke(binding.bottomSheet.height.toFloat())
    }

    private fun showPromote() {
        binding.promoteLayout.visibility = if (promoteDisabled || messageCount > 0) View.GONE else View.VISIBLE
        if (binding.actionLayout.visibility == View.VISIBLE) fitActionRow()
    }

    /** The action row's height preset: taller with the promote line. */
    private fun fitActionRow() {
        post(ToolbarHeightRunnable(this, if (binding.promoteLayout.visibility == View.VISIBLE) 4 else 3))
    }

    companion object {
        /** A reply was being written when the sheet closed: it opens on the send row again. */
        var isReplying = false

        /** The comment sheet's toolbar is up, so the sheet does not ask for the UGC terms again. */
        var isToolbarShown = false

        /** The user has logged in and set up a profile since the app started. */
        var userLoggedIn = false
    }
}

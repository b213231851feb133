/*
 * Runs a bottom-sheet dialog where the user enters a handle and a display name, and sends both as
 * a profile update. When the view is created, it reads the stored email and id from preferences
 * and subscribes to the view model's profile-fetch and profile-update results. It then sends a
 * profile fetch request. The send button and the editor action both call updateProfile, which
 * checks both fields, logs an analytics event, locks the button and sends the update request.
 * onResume refreshes the mbid field, which updateProfile's analytics and onDismiss both read, and
 * onDismiss reports the result through the constructor callback.
 */
package com.drasaren.news.ui.social

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.R
import com.drasaren.news.databinding.UserInfoSettingsLayoutBinding
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.viewmodal.CommentViewModal
import app.callbacks.AppGlobals
import app.comment.EditorActionListener
import app.comment.FunctionObserver
import comment.ResponseHandler
import app.comment.TextWatcherAdapter
import app.listeners.MultiActionClickListener
import app.news.NewsUtils
import app.onboarding.LazyInitializer
import app.onboarding.OnboardingTextWatcher
import app.reward2.SwitchingRunnable
import listeners.DialogShowListener

@Suppress("DEPRECATION")
class UserInfoSettingFragment(val callback: (Boolean) -> Unit?) : BottomSheetDialogFragment() {

    lateinit var binding: UserInfoSettingsLayoutBinding
    var email = ""

    var handle = ""
    var mbid = ""
    var result: Boolean = false
    /**
     * The view model is not built when the fragment is constructed but on the first read of value,
     * which happens in onViewCreated, where it is cast to CommentViewModal.
     */
    val commentViewModelLazy = lazy(LazyInitializer(this, 1))
    lateinit var loadingProgressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it sits in onCreate rather than in a
        // later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.UserInfoBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UserInfoSettingsLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(dialog, 2))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog already exists here because onCreateDialog runs before the view is created.
        // Either `!!` throws if the dialog or the Material sheet container is absent.
        val bottomSheet: View = dialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        // Converts 365 dp to pixels. For example, density 2.0 gives 730 px and density 3.0 gives
        // 1095 px.
        bottomSheet.layoutParams.height = (365 * resources.displayMetrics.density).toInt()
        // Forcing the expanded state shows the fixed height at once instead of starting collapsed.
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        loadingProgressBar = binding.loadingProgress

        val textWatcher = TextWatcherAdapter()
        binding.displayNameInput.addTextChangedListener(textWatcher)
        binding.displayNameInput.requestFocus()
        // The runnable is posted 200 ms after focus is requested, so it runs once the input has
        // had time to take focus.
        binding.displayNameInput.postDelayed(SwitchingRunnable(this, 12), 200)

        val state = AppGlobals.state
        val mPreference = state.preferences
        // Missing keys fall back to an empty string, and toString turns the nullable result into a
        // non-null String.
        email = mPreference.getString("sp-key-email", "").toString()
        val accountEmail = mPreference.getString("sp-key-email", "").toString()
        val accountMbId = mPreference.getString("sp-key-mb-id", "").toString()
        (commentViewModelLazy.value as CommentViewModal).apply {
            // Both observers use the fragment as lifecycle owner, so results are delivered only
            // while it is at least started.
            userProfileResult.observe(
                this@UserInfoSettingFragment,
                FunctionObserver(ResponseHandler(this@UserInfoSettingFragment, 0), 1)
            )
            profileUpdateResult.observe(
                this@UserInfoSettingFragment,
                FunctionObserver(ResponseHandler(this@UserInfoSettingFragment, 1), 1)
            )
        }

        // Get user info
        ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
            MbNewsRequest.GET_MBID_USER_PROFILE, SocialCommentRequest(
                SocialCommentRequest.GET_MBID_USER_PROFILE, accountEmail, accountMbId, this
            )
        )

        // Clearing the handle also hides its error and swaps the error background for the
        // transparent shape, so a failed check leaves no trace.
        binding.handleClear.setOnClickListener {
            binding.handleError.visibility = View.GONE
            binding.handleContainer.background = null
            binding.handleInput.text = null
            binding.handleInput.isCursorVisible = true
            requireContext().resources.getDrawable(R.drawable.et_shape_transparent)
                .also { binding.handleContainer.background = it }
        }

        binding.handleContainer.setOnClickListener {
            binding.handleError.visibility = View.GONE
            binding.handleContainer.background = null
            requireContext().resources.getDrawable(R.drawable.et_shape_transparent)
                .also { binding.handleContainer.background = it }
        }

        binding.displayNameClearButton.setOnClickListener {
            binding.displayNameError.visibility = View.GONE
            binding.displayNameContainer.background = null
            binding.displayNameInput.text = null
            requireContext().resources.getDrawable(R.drawable.et_shape_transparent)
                .also { binding.displayNameContainer.background = it }
        }

        binding.handleInput.addTextChangedListener(OnboardingTextWatcher(this, 2))
        // The email and id captured here at view creation are passed to both triggers and are not
        // read again when the user sends.
        binding.sendButton.setOnClickListener(MultiActionClickListener(this, accountEmail, 1, accountMbId))
        binding.displayNameInput.setOnEditorActionListener(EditorActionListener(this, accountEmail, accountMbId))
    }

    fun updateProfile(email: String, mbid: String) {
        // Both fields must be non-empty for the update to go out. Text made only of spaces passes
        // this check.
        if (binding.handleInput.text.toString().isNotEmpty() && binding.displayNameInput.text.toString().isNotEmpty()) {
            val state = AppGlobals.state
            val data = ArrayMap<String, Any?>()
            data["from"] = OnboardingActivity.pageSource
            data["reaction"] = "send"
            // The analytics event uses the mbid field set in onResume, while the request below
            // uses the mbid parameter.
            data["mbid"] = this.mbid
            data["handle"] = binding.handleInput.text.toString()
            data["displayName"] = binding.displayNameInput.text.toString()
            data["email"] = state.appState.accountState.email
            NewsUtils.logAnalyticsEvent(context, "registerPageReaction", data)
            // The send button is disabled so repeated taps cannot send another update while this
            // one is pending.
            loadingProgressBar.visibility = View.VISIBLE
            binding.sendIcon.visibility = View.INVISIBLE
            binding.sendButton.isEnabled = false
            binding.handleError.visibility = View.GONE
            binding.displayNameError.visibility = View.GONE
            val request = SocialCommentRequest(
                SocialCommentRequest.UPDATE_MBID_USER_PROFILE,
                email,
                mbid,
                this
            )
            // If the handle field holds any text, the request carries an empty handle. If it is
            // "", the typed handle input is sent instead.
            if (handle != "") {
                request.handle = ""
            } else {
                request.handle = binding.handleInput.text.toString()
            }
            // The display name is always taken from the input, whichever way the handle was
            // chosen.
            request.displayName = binding.displayNameInput.text.toString()
            ClientProxy.instance(state.application as MbNewsApplication).sendRequest(
                MbNewsRequest.UPDATE_MBID_USER_PROFILE, request
            )
        } else {
            // Show the required-field error and highlight the empty field
            if (binding.handleInput.text.toString().isEmpty()) {
                binding.handleError.visibility = View.VISIBLE
                binding.handleError.text = context?.resources?.getString(R.string.user_info_handle_required)
                binding.handleContainer.background = context?.resources?.getDrawable(R.drawable.et_shape_error)
            }
            // This check is separate from the handle check, so both errors can show at the same
            // time when both fields are empty.
            if (binding.displayNameInput.text.toString().isEmpty()) {
                binding.displayNameError.visibility = View.VISIBLE
                binding.displayNameError.text =
                    context?.resources?.getString(R.string.user_info_display_name_required)
                binding.displayNameContainer.background = context?.resources?.getDrawable(R.drawable.et_shape_error)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Logs under TAG on every dismissal, whether or not an update was sent.
        Log.d(TAG, "[UserInfoSettingFragment]UserInfoSettingFragment onDismiss:$result")
        val data = ArrayMap<String, Any?>()
        data["from"] = OnboardingActivity.pageSource
        data["mbid"] = mbid
        data["email"] = AppGlobals.state.appState.accountState.email
        data["result"] = result
        // The close event is logged before the callback runs, carrying the same result value the
        // callback receives.
        NewsUtils.logAnalyticsEvent(context, "registerPageClose", data)
        // Runs on every dismissal, so the caller is told the outcome even when the user closes the
        // sheet without sending.
        callback(result)
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        val state = AppGlobals.state
        val mPreference = state.preferences
        // The id is re-read on each resume, so the value used later by updateProfile's analytics
        // and onDismiss is the one stored at the most recent resume.
        mbid = mPreference.getString("sp-key-mb-id", "").toString()
        val data = ArrayMap<String, Any?>()
        data["from"] = OnboardingActivity.pageSource
        data["mbid"] = mbid
        data["email"] = state.appState.accountState.email
        // A show event is logged on each resume, so one opening of the sheet can log more than one
        // show.
        NewsUtils.logAnalyticsEvent(context, "registerPageShow", data)
    }

    companion object {
        /**
         * Log tag used only by the dismissal log in this class.
         */
        private const val TAG = "ann_de"
    }
}
